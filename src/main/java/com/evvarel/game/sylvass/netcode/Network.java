/*
 * Defines the shared wire vocabulary of the game's client–server link: the TCP and UDP port
 * numbers, one registration routine, and a set of plain public-field message classes. Each end
 * passes its KryoNet EndPoint to register before connecting, which tells that endpoint's Kryo
 * instance about every message type and every type used inside a message field. Messages carry no
 * behaviour. Senders fill in the fields and Kryo copies them across field by field, so a receiver
 * reacts only to the object's class and its field values.
 */
package com.evvarel.game.sylvass.netcode;

import com.evvarel.game.sylvass.AssetInfo;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.EndPoint;

/**
 * Acts only as a container: every message is a static nested class with an implicit no-argument
 * constructor, which Kryo calls to create the object before filling in its fields.
 */
public class Network {

    /**
     * Fixed port pair; a server and its clients agree only if both are built with the same values,
     * since nothing here negotiates them.
     */
    public static final int tcpPort = 59998;
    public static final int udpPort = 59999;

    /**
     * Kryo gives each registered class the next integer ID in call order, and that ID rather than
     * the class name goes on the wire. Client and server must therefore run this exact sequence
     * before exchanging data. Inserting a line in the middle shifts every later ID, so new types
     * go at the end of the list.
     */
    static public void register(EndPoint endPoint) {
        Kryo kryo = endPoint.getKryo();
        // Matrix4 and Vector3 appear as fields in many messages; Matrix4 keeps its sixteen values
        // in a float[], which is why float[] is registered below as well.
        kryo.register(Matrix4.class);
        kryo.register(Vector3.class);

        kryo.register(long.class);

        kryo.register(TimeSync.class);
        kryo.register(PingPong.class);

        kryo.register(float[].class);

        kryo.register(Login.class);
        kryo.register(RegistrationRequired.class);
        kryo.register(Register.class);

        kryo.register(AddSSOPC.class);
        kryo.register(AddSSONPC.class);
        kryo.register(AddSSO.class);
        kryo.register(AddFoilage.class);

        kryo.register(FoilageObjectData.class);
        // Array fields are written together with their backing items array, which is an Object[]
        // for an Array built with the default constructor, so both classes need IDs.
        kryo.register(Array.class);
        kryo.register(Object[].class);

        kryo.register(UpdateNPC.class);
        kryo.register(UpdateCharacter.class);
        kryo.register(RemoveObject.class);
        kryo.register(NetPCObject.class);
        kryo.register(NetNPCObject.class);
        kryo.register(NetObject.class);

        kryo.register(CharacterInput.class);
        kryo.register(CharacterSkill.class);
        kryo.register(NPCSkill.class);

        kryo.register(ApplyDamage.class);
        kryo.register(ApplyHeal.class);
        kryo.register(ApplyXP.class);
        kryo.register(LevelUp.class);

        kryo.register(RequestRespawn.class);
        kryo.register(RequestObjectLoad.class);
        kryo.register(RequestInteraction.class);
        kryo.register(RequestDropLoot.class);
        kryo.register(DropLootResult.class);
        kryo.register(RequestTeleport.class);
        kryo.register(Teleport.class);

        kryo.register(InteractionResult.class);
        kryo.register(AddLoot.class);
        kryo.register(ApplyGold.class);

        kryo.register(AddMap.class);

        kryo.register(SkillsChangeResult.class);

        kryo.register(DoneAddingMap.class);

        kryo.register(RespawnObject.class);
        kryo.register(RespawnPlayer.class);

        kryo.register(Color.class);
        kryo.register(ChangeColor.class);

        kryo.register(UpdateScore.class);
        kryo.register(AddScript.class);
        kryo.register(Announce.class);
        kryo.register(GameEnd.class);

        kryo.register(Logout.class);

        kryo.register(InstanceForceDisconnect.class);
        kryo.register(RemoveDisconnectedPlayer.class);

        kryo.register(ApplyFocus.class);
        kryo.register(RequestSkillsChange.class);
        kryo.register(SkillsChangeResult.class);
        kryo.register(RequestAttribChange.class);

        kryo.register(RequestSkillRankUp.class);

        kryo.register(AttribChangeResult.class);

        kryo.register(EnvironmentInfo.class);

        kryo.register(ApplyImpulse.class);

        kryo.register(ResetAttributes.class);

        kryo.register(PoisonPill.class);

        // Types held inside message fields need registering just as messages do, for example
        // AssetInfo as the element type of AddMap.reservedAssets.
        kryo.register(AssetInfo.class);

        kryo.register(ScoreChange.class);
    }

    /**
     * Carries the client's and the server's clock readings in one object; diff is -1 on every new
     * instance until a sender assigns it.
     */
    public static class TimeSync {
        public long clientTime;
        public long serverTime;
        public long diff = -1;
    }

    public static class PingPong {
        public long clientTime;
    }

    /**
     * Classes with no fields still mean something: Kryo writes only the registration ID, so the
     * receiver reacts to the type alone. DoneAddingMap, RequestRespawn, PoisonPill, Logout and
     * InstanceForceDisconnect work the same way.
     */
    public static class RegistrationRequired {
    }

    public static class Login {
        public String userName;
        public String passWord;
        public int spawnPointId;
        public int characterDbId;
    }

    /**
     * Register nests a whole NetPCObject, so that class and everything inside it must also be
     * registered for this message to serialize.
     */
    public static class Register {
        public String userName;
        public String password;
        public int characterId;
        public NetPCObject ssopc;
    }

    public static class AddFoilage {
        Array<FoilageObjectData> foilage;
    }

    /**
     * Bundles a full scene in one message: foliage, environment data, reserved assets and the
     * three object lists, plus ownPlayerId. All five Array fields go through the Array and
     * Object[] registrations above.
     */
    public static class AddMap {
       public Array<FoilageObjectData> foilage;
       public EnvironmentInfo eInfo;
       public Array<AssetInfo> reservedAssets;
       public Array<NetPCObject> netPCObjs;
       public Array<NetNPCObject> netNPCObjs;
       public Array<NetObject> netObjs;
       public int ownPlayerId;
    }

    public static class AddSSOPC {
        public NetPCObject ssopc;
        public boolean ownCharacter = false;
    }

    public static class AddSSONPC {
        public NetNPCObject ssonpc;
    }

    public static class AddSSO {
        public NetObject netObj;
    }

    public static class RemoveObject {
        public int id;
        public boolean respawn;
    }

    public static class UpdateObject {
        public int id;
        public float serverTime;
        /**
         * Matrix and vector fields here and in the classes below are allocated with the object, so
         * they are never null on a new instance and can be filled with set() rather than replaced.
         */
        public Matrix4 xForm = new Matrix4();
        public Vector3 linVel = new Vector3();
    }

    /**
     * Shares the movement flags and path fields of CharacterInput, minus jump, run and
     * animationLock, and adds focus, currentSkill and a speed that is 1 unless set.
     */
    public static class UpdateCharacter {
        public int id;
        public int state;
        public long serverTime;
        public int focus;

        public Matrix4 xForm = new Matrix4();
        public Vector3 linVel = new Vector3();
        public float speed = 1f;
        public Vector3 angVel = new Vector3();
        public boolean left = false;
        public boolean right = false;
        public boolean forward = false;
        public boolean back = false;
        public boolean autoMoveToPoint = false;
        public Vector3 targetPos = new Vector3();
        public Vector3 ownPos = new Vector3();
        public int currentSkill;
    }

    /**
     * NPC counterpart of UpdateCharacter: it has no movement key flags, but adds a target, a
     * desired skill index and a sliding flag.
     */
    public static class UpdateNPC {
        public int id;
        public int targetId;
        public int desiredSkillIndex;
        public int state;
        public long serverTime;
        public Matrix4 xForm = new Matrix4();
        public Vector3 linVel = new Vector3();
        public Vector3 angVel = new Vector3();
        public boolean sliding = false;
        public boolean autoMoveToPoint = false;
        public Vector3 targetPos = new Vector3();
        public Vector3 ownPos = new Vector3();
    }

    /**
     * Array<String>, Array<Float> and Array<Long> need no extra lines in register, because Kryo
     * registers String and the primitive wrapper types by default.
     */
    public static class Announce {
        public Array<String> announceStrings;
        public Array<Float> durations;
        public Array<Long> times;
    }

    public static class AddScript {
        public int id;
        public int type;
        public String params;
    }

    public static class RemoveDisconnectedPlayer {
        public int id;
    }

    public static class ResetAttributes {
        public int classId;
    }

    /**
     * Team totals plus one Array per statistic; the Integer and Float elements rely on the same
     * default registrations as Announce.
     */
    public static class GameEnd {
        public String winner;
        public int team1Score;
        public int team2Score;
        public String message;
        public Array<String> names;
        public Array<Integer> scores;
        public Array<Integer> teams;
        public Array<Integer> kills;
        public Array<Float> times;
        public Array<Integer> dmgDone;
        public Array<Integer> dmgTaken;
        public Array<Integer> healDone;
        public Array<Integer> healTaken;
        public Array<Integer> deaths;
        public Array<Integer> objectives;
    }

    /**
     * Sends the colour as four separate floats rather than as a Color field.
     */
    public static class ChangeColor {
        public int objId;
        public float r;
        public float g;
        public float b;
        public float a;
    }

    public static class RespawnObject {
        public int id;
    }

    /**
     * Unlike RespawnObject, also carries a full world transform for the respawned object.
     */
    public static class RespawnPlayer {
        public int id;
        public Matrix4 worldTrans = new Matrix4();
    }

    public static class UpdateScore{
        public int team1Score;
        public int team2Score;
    }

    public static class ScoreChange{
        public int redScore;
        public int blueScore;
    }

    public static class AddLoot {
        public Vector3 pos = new Vector3();
        public int itemId;
    }

    /**
     * clientTime is a long, like the clock fields of TimeSync and PingPong.
     */
    public static class CharacterInput {
        public int id;
        public int state;
        public long clientTime;
        public Matrix4 xForm = new Matrix4();
        public Vector3 linVel = new Vector3();
        public Vector3 angVel = new Vector3();
        public boolean autoMoveToPoint = false;
        public Vector3 targetPos = new Vector3();
        public Vector3 ownPos = new Vector3();
        public boolean left = false;
        public boolean right = false;
        public boolean forward = false;
        public boolean back = false;
        public boolean jump = false;
        public boolean run = false;
        public boolean animationLock = false;
        public int cId;
    }

    public static class CharacterSkill{
        public int id;
        public int skillIndex;
        public int state;
        public long clientTime;
        public int focus;
        public int targetId;
        public Vector3 targetPos = new Vector3();
        public Vector3 ownPos = new Vector3();
        public int cId;
    }

    public static class NPCSkill{
        public int id;
        public int skillIndex;
        public int targetId;
        public Vector3 targetPos = new Vector3();
        public Vector3 ownPos = new Vector3();
        public long serverTime;
        public int cId;
    }

    public static class ApplyXP {
        public int id;
        public int xp;
        public int totalXp;
    }

    public static class ApplyGold {
        public int id;
        public int gold;
        public int totalGold;
    }

    /**
     * Carries the amount together with life and maxLife, so a receiver can set health from the
     * message instead of keeping its own running total.
     */
    public static class ApplyDamage {
        public boolean deflect;
        public int sourceType;
        public int id;
        public boolean crit;
        public int damage;
        public int life;
        public int maxLife;
    }

    public static class ApplyDmg {
        public int sourceId;
        public int targetId;
        public int amount;
        public float serverTime;
    }

    public static class ApplyHeal {
        public int id;
        public boolean crit;
        public int heal;
        public int life;
        public int maxLife;
    }

    public static class DoneAddingMap {

    }

    public static class LevelUp {
        public int id;
        public int newLevel;
        public int totalAP;
        public int totalSP;
        public int usedAP;
        public int usedSP;
    }

    public static class RequestObjectLoad {
        public int id;
    }

    /**
     * localId and itemId also appear in DropLootResult, which lets a result be matched to the
     * request that caused it.
     */
    public static class RequestDropLoot {
        public int characterId;
        public int playerSimId;
        public int localId;
        public int itemId;
    }

    public static class RequestTeleport {
        public int characterId;
        public int playerSimId;
        public int objId;
    }

    /**
     * Repeats the three RequestTeleport fields and adds success.
     */
    public static class Teleport {
        public int characterId;
        public int playerSimId;
        public int objId;
        public boolean success;
    }

    public static class DropLootResult {
        public int localId;
        public int itemId;
        public boolean success;
        public String parameters;
    }

    public static class RequestInteraction {
        public int playerSimId;
        public int characterId;
        public int objId;
        public int type;
        public int scriptId;
    }

    /**
     * Returns objId and scriptId as in RequestInteraction, together with success and a free-form
     * parameters string.
     */
    public static class InteractionResult {
        public boolean success;
        public int objId;
        public int scriptId;
        public String parameters;
    }

    public static class RequestRespawn {

    }

    public static class PoisonPill{

    }

    public static class RequestSkillsChange {
        public String userName;
        public String passWord;
        public int characterDbId;
        public int characterSimId;
        public String skillIdices;
    }

    public static class SkillsChangeResult {
        public boolean success;
        public String skillIndices;
        public int characterDbId;
        public int characterSimId;
    }

    public static class ApplyFocus {
        public int id;
        public int focus;
        public int recovery;
        public boolean crit;
    }

    /**
     * Four point counts, one per attribute; AttribChangeResult sends back the resulting attribute
     * values and the total and used point counts.
     */
    public static class RequestAttribChange {
        public String userName;
        public String passWord;
        public int characterDbId;
        public int characterSimId;
        public int psykeUpPoints;
        public int lifeUpPoints;
        public int focusUpPoints;
        public int powerUpPoints;
    }

    /**
     * Besides the request fields, the same type also holds a success flag and a skill ranks
     * string.
     */
    public static class RequestSkillRankUp{
        public int characterSimId;
        public int characterDbId;
        public String userName;
        public String passWord;
        public boolean success;
        public String skillRanksStr;
    }

    public static class AttribChangeResult {
        public boolean success;
        public int characterSimId;
        public int characterDbId;
        public int focus;
        public int life;
        public int psyke;
        public int power;
        public int totalAttribPoints;
        public int usedAttribPoints;
    }

    public static class Logout {

    }

    public static class InstanceForceDisconnect {

    }

    /**
     * hitPoint and direction have no initializer, unlike the vector fields elsewhere here, so they
     * stay null on a new instance until assigned.
     */
    public static class ApplyImpulse{
        public int id;
        public float impulse;
        public Vector3 hitPoint;
        public Vector3 direction;
    }
}
