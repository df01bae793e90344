/*
 * Defines the ports and message classes for the data connection: login, account and character
 * creation, character load and save, inventory, loot tables, attribute and skill changes,
 * purchases, currency, version checks and leaderboards. Each message is a plain class of public
 * fields. register must run on an endpoint before it connects so that Kryo can write and read
 * these classes. Several result classes carry the same characterDbId and characterSimId pair as
 * the matching request, along with a success flag.
 */
package com.evvarel.game.sylvass.netcode;

import com.evvarel.game.sylvass.items.Item;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.EndPoint;

public class DataNetwork
    {
    /**
     * The data service uses 50996 for TCP and 50997 for UDP, which differ from
     * GameManagerNetwork's 50995 and 50994, so both services can listen on one host at once.
     */
    static public final int tcpPort = 50996;
    static public final int udpPort = 50997;

    // This registers objects that are going to be sent over the network.
    static public void register (EndPoint endPoint) {
        // Kryo gives each registered class the next free numeric id in call order and sends that
        // id in place of the class name, so both ends must make these same calls in the same
        // order; inserting a line shifts every id after it.
        Kryo kryo = endPoint.getKryo();
        // Login, LeaderboardDataResponse, LootTableData and RequestLeaderBoardInfo hold libGDX
        // Array fields, so Array needs an id too; the default field serializer writes an Array
        // through its backing items array.
        kryo.register(Array.class);
        // Items are the elements inside LootTableData's nested arrays; each Array element is
        // written with its class id, so every element type put in a sent Array must be registered
        // here.
        kryo.register(Item.class);
        kryo.register(AddItem.class);
        kryo.register(RemoveItem.class);
        kryo.register(Login.class);
        kryo.register(RequestInventory.class);
        kryo.register(InventoryData.class);
        kryo.register(RequestCharacterLoad.class);
        kryo.register(RequestCharacterData.class);
        kryo.register(CharacterDataResult.class);
        kryo.register(CharacterLoadResponse.class);
        // float[] backs the xform fields, and Object[] is the type of the items array behind each
        // serialized libGDX Array.
        kryo.register(int[].class);
        kryo.register(float[].class);
        kryo.register(Object[].class);
        kryo.register(SaveCharacter.class);
        kryo.register(FetchLootTable.class);
        kryo.register(LootTableData.class);
        kryo.register(CreateAccount.class);
        kryo.register(CreateCharacter.class);
        kryo.register(RequestAttribChange.class);
        kryo.register(AttribChangeResult.class);
        kryo.register(RequestSkillsChange.class);
        kryo.register(RequestSkillRankUp.class);
        kryo.register(SkillsChangeResult.class);
        kryo.register(CharacterSummary.class);
        kryo.register(SkillRankUpResult.class);
        kryo.register(RequestSkillReset.class);
        kryo.register(RequestAttributesReset.class);
        kryo.register(LeaderboardDataResponse.class);
        kryo.register(RequestLeaderBoardData.class);
        kryo.register(MakePurchase.class);
        kryo.register(VersionCheck.class);
        kryo.register(VerifyGooglePurchase.class);
        kryo.register(UpdateCurrency.class);
        kryo.register(RequestLeaderBoardInfo.class);
        kryo.register(LeaderBoardInfo.class);
        kryo.register(LeaderBoardData.class);
        kryo.register(UpdateLeaderBoard.class);
        // PoisonPill has no fields, so only its class id travels and a receiver can act on the
        // type alone.
        kryo.register(PoisonPill.class);
    }


    /**
     * The message classes are static nested classes with implicit no-argument constructors, which
     * lets Kryo create them without an enclosing DataNetwork; every field is written, so a field
     * the sender leaves unset arrives as null, 0 or false.
     */
    static public class VersionCheck {
        public long clientTime;
        public String headline;
        public String content;
        public int version;
    }

    static public class LeaderboardDataResponse{
        public Array <LeaderBoardData> data;
        public String mapName;
        public int mode;
        public int teamSize;
    }

    static public class CharacterLoadResponse {
        public int characterDbId;
        public String name;
        public int p_power;
        public int m_power;
        public int max_life;
        public int max_focus;
        public int level;
        public int xp;
        public int xpBoost;
        public int aura;
        public int totalAttribPoints;
        public int usedAttribPoints;
        public int totalSkillPoints;
        public int usedSkillPoints;
        /**
         * Skill data travels as text in skillindices and skillRanks rather than as arrays, so both
         * ends must agree on a string format that is set by the code building and parsing it.
         */
        public String skillindices;
        public String skillRanks;
        /**
         * Starts as a 16-element array so a sender can fill it in place; on receipt Kryo supplies
         * the array that was sent, at whatever length the sender used.
         */
        public float[] xform = new float[16];//16
        public String modelname;
        public String texturename;
        public int type;
        public int armor;
        public int mass;
        public int cFilter;
        public float critchance;
        public float deflectchance;
        public float speed;
        public int cFlag;
        public String custom;
        public int inventorysize;
        public int hp3;
        public int mp3;


        public String note;
    }

    static public class CharacterSummary {
        public int dbId;
        public String name;
        public int level;
        public int classId;
        public String lastMap;
    }

    /**
     * Holds both the credentials and the account results; characters is a libGDX Array of
     * CharacterSummary, which relies on the Array, Object[] and CharacterSummary registrations
     * above.
     */
    static public class Login {
        public String userName;
        public String pass;
        public boolean auth;
        public boolean confirmed;
        public Array <CharacterSummary> characters;
        public int xpBoost;
        public int slots;
        public boolean ads;
        public int gems;
        public long premium;
    }

    static public class CreateAccount {
        public int result;
        public String userName;
        public String pass;
        public String email;
    }

    static public class CreateCharacter {
        public int result;
        public String userName;
        public String pass;
        public String name;
        public int characterClass;
        public int cId;
    }

    static public class AddItem {
        public String userName;
        public int characterId;
        public int itemId;
        public int amount;
    }

    static public class RemoveItem {
        public String userName;
        int characterId;
        int itemId;
        int amount;
    }

    static public class RequestInventory {
        public String userName;
        public String passWord;
        public int characterId;
    }

    /**
     * saveXformAndMap is only a flag sent beside xform and lastMap; both fields are serialized
     * whatever its value, so any choice to apply them rests with the receiver.
     */
    static public class SaveCharacter {
        public String name;
        public int type;
        public int characterDbId;
        public int level;
        public int gold;
        public int xp;
        public int aura;
        public int totalAttribPoints;
        public int totalSkillPoints;
        public int armor;
        public int mass;
        public int cFilter;
        public float critchance;
        public float deflectchance;
        public float speed;
        public float[] xform = new float[16];//16
        public String lastMap;
        public boolean saveXformAndMap;
        public String custom;
        public int inventorysize;
        public int cFlag;
        public String note;

        public String modelname;
        public String texturename;
        public String skillindices;

    }

    /**
     * The whole inventory travels as one string plus a size for the given characterId, not as a
     * list of Item objects.
     */
    static public class InventoryData  {
        public int size;
        public String inventory;
        public int characterId;
    }

    /**
     * The int crit and deflect fields are separate from the float critchance and deflectchance
     * fields, and nothing here keeps them in step.
     */
    static public class CharacterDataResult {
        public int characterId;
        public String name;
        public int p_power;
        public int m_power;
        public int max_life;
        public int max_focus;

        public int aura;
        public int level;

        public int xp;
        public String skillindices;
        public String modelname;
        public String texturename;
        public int armor;
        public int mass;
        public int crit;
        public int deflect;
        public float critchance;
        public float deflectchance;
        public float speed;
        public String custom;


        public int hp3;
        public int mp3;

        public String note;
    }

    static public class RequestCharacterData {
        public String userName;
        public String passWord;
        public int characterId;
    }

    static public class RequestCharacterLoad {
        public String userName;
        public String passWord;
        public int characterDbId;
    }

    static public class FetchLootTable {
        public String userName;
        public String passWord;

    }

    /**
     * The outer Array and each inner Array are written through their backing Object[] arrays, so
     * every element must be an Item or null.
     */
    static public class LootTableData {
        public Array<Array<Item>> items;
    }

    /**
     * Identifies the character by both characterDbId and characterSimId and sends one point count
     * per attribute; AttribChangeResult has the same two ids, along with power, focus, life and
     * psyke values.
     */
    static public class RequestAttribChange {
        public int characterDbId;
        public int characterSimId;
        public int powerUpPoints;
        public int lifeUpPoints;
        public int focusUpPoints;
        public int psykeUpPoints;
        public String userName;
        public String passWord;
    }

    static public class RequestSkillsChange {
        public String userName;
        public String passWord;
        public int characterDbId;
        public int characterSimId;
        public String skillIdices;
    }

    static public class RequestAttributesReset {
        public String userName;
        public String passWord;
        public int characterDbId;
        public boolean success;
        public int classId;
    }

    static public class RequestSkillReset {
        public String userName;
        public String passWord;
        public int characterDbId;
        public boolean success;
    }

    static public class RequestSkillRankUp {
        public String userName;
        public String passWord;
        public int characterDbId;
        public int characterSimId;
        public String skillRanksStr;
    }

    static public class UpdateCurrency {
        public int gems;
    }

    static public class AttribChangeResult {
        public int characterSimId;
        public int characterDbId;
        public int power;
        public int focus;
        public int life;
        public int psyke;
        public int totalAttribPoints;
        public int usedAttribPoints;
        public boolean success;
    }

    static public class SkillsChangeResult {
        public int characterDbId;
        public int characterSimId;
        public String skillIdices;
        public boolean success;
    }

    static public class SkillRankUpResult {
        public String skillRanksStr;
        public int characterDbId;
        public int characterSimId;
        public int usedSkillPoints;
        public boolean success;
    }

    static public class RequestLeaderboard {
        public String name;
        public String map;
    }

    static public class LeaderboardData {
        public int type;
        public String[] name;
        public int[] classId;
        public int[] games;
        public int[] score;
        public int[] stage;
        public String[] time;
        public String[] medal;
    }

    static public class PoisonPill {

    }

    static public class MakePurchase {

        public String userName;
        public String passWord;
        public int itemId;
        public boolean success;
    }

    static public class RequestLeaderBoardInfo{
        public Array<LeaderBoardInfo> info;
    }

    /**
     * Selects a board by map, mode and teamSize, the same three keys LeaderboardDataResponse holds
     * as mapName, mode and teamSize.
     */
    static public class RequestLeaderBoardData{
        public int cId;
        public int teamSize;
        public String map;
        public int mode;
    }

    /**
     * Carries the purchase payload and its signature as strings beside the credentials, index,
     * orderId and key; nothing in this class checks them.
     */
    static public class VerifyGooglePurchase{
        public String data;
        public String signature;
        public String userName;
        public String passWord;
        public int index;
        public String orderId;
        public String key;
    }

    /**
     * Shares name, medal, cId, won, deaths, kills, score, completeTime, dmgDone, dmgTaken,
     * healTaken, healDone and objectives with LeaderBoardData, and adds mapName, mode and size;
     * LeaderBoardData has rank, classId and games instead.
     */
    static public class UpdateLeaderBoard {
        public String name;
        public String mapName;
        public int mode;
        public int size;
        public int won;
        public int deaths;
        public int kills;
        public int score;
        public float completeTime;
        public int dmgDone;
        public int dmgTaken;
        public int healTaken;
        public int healDone;
        public int objectives;
        public int medal;
        public int cId;
    }
}
