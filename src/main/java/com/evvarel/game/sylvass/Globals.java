/*
 * Gathers the game's shared constants as public static final fields of one class with no methods,
 * read anywhere as Globals.NAME. Most fields are integer codes grouped by name prefix, such as
 * camera modes, server states, interactions, game modes, damage, buffs, sensors and AI states.
 * Within a group the values only need to be distinct, and the same numbers often recur across
 * groups. The rest are tuning numbers, squared distance limits, collision bit flags, default stat
 * and skill tables, store tables and host names. Apart from shift expressions, only the angle
 * factors and CF_ALL are computed, so paired values such as a radius and its square must be edited
 * together.
 */
package com.evvarel.game.sylvass;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;

public class Globals {

	public static final int VERSION                                  = 33;

	/**
	 * Multiplying radians by this gives degrees. Math.PI is cast to float first, so the division
	 * is done in float and gives about 57.29578; PI/2 radians times it gives 90.
	 */
	public static final float RADTODEG                               = 180 / (float)Math.PI;
	/**
	 * Inverse of RADTODEG, about 0.0174533; 180 degrees times it gives PI radians. The product of
	 * the two factors equals 1 only up to float rounding.
	 */
	public static final float DEGTORAD                               = (float)Math.PI / 180;
	public static final int BORDER_MARGIN                            = 20;
	/**
	 * The viewport width range holds only while MIN_VIEWPORT_WIDTH, 24, stays below
	 * MAX_VIEWPORT_WIDTH, 200.
	 */
	public static final float MIN_VIEWPORT_WIDTH                     = 24;
	public static final float MAX_VIEWPORT_WIDTH                     = 200;
	/**
	 * A squared value: 0.1 matches a distance of about 0.316 units, since 0.316 squared is about
	 * 0.1.
	 */
	public static final float MAX_SERVER_CLIENT_DIST2                = 0.1f;
	/**
	 * Written as 30 * 30 so the squared value 900 reads as a 30 unit limit; the product is an int
	 * constant widened to float.
	 */
	public static final float MAX_TARGETING_DIST2                    = 30 * 30;
	/**
	 * Squared, not a distance: 42 matches about 6.48 units, while the conversation limit of 100
	 * below matches 10 units.
	 */
	public static final float MAX_INTERACT_DIST_POW2                 = 42f;
	public static final float MAX_CONVERSATION_DIST_POW2             = 100f;

	public static final float FOV                                    = 67f;
	/**
	 * Together with CAMERA_FAR the near plane gives a far-to-near ratio of 1280, and lowering
	 * CAMERA_NEAR raises that ratio.
	 */
	public static final float CAMERA_NEAR                            = 0.1f;
	public static final float CAMERA_FAR                             = 128f;
	public static final float CAMERA_FOCUS_UP_DIST                   = 2f;
	public static final float CAMERA_FOCUS_SIDE_DIST                 = -1.5f;
	public static final float CAMERA_FOCUS_BACK_DIST                 = 4f;
	public static final float CAMERA_FOCUS_LOOK_AT_UP_DIST           = 1f;

	/**
	 * Camera mode codes start at 1, so a value of 0 matches none of them.
	 */
	public static final int CAMERA_MODE_FPS                          = 1;
	public static final int CAMERA_MODE_TDV                          = 2;
	public static final int CAMERA_MODE_FOCUS_OBJECT                 = 3;

	/**
	 * Any clamp between these bounds needs CAMERA_ZOOM_MIN, 5, to stay below CAMERA_ZOOM_MAX, 12.
	 */
	public static final float CAMERA_ZOOM_MIN                        = 5;
	public static final float CAMERA_ZOOM_MAX                        = 12;

	public static final int BLUR_PASSES                              = 5;

	public static final float WINDOW_AUTO_CLOSE_TIME                 = 2f;
	public static final long SERVER_CLIENT_REFRESH_INTERVAL          = 200;
	public static final float MAX_TURN_ANGLE                         = 6f;
	public static final float CLIENT_LERP_FACTOR                     = 0.02f;
	public static final float CHARACTER_WALK_VELOCITY                = 5;
	public static final float JUMP_COOLDOWN                          = 1.35f;
	public static final float SPAWN_WIDTH                            = 4f;
	public static final float SPAWN_HEIGHT                           = 4f;
	public static final float PC_RESPAWN_TIME                        = 5f;
	public static final float SKY_ROT_PER_SECOND                     = 10;
	public static final float DEFAULT_GRAVITY                        = -15;
	public static final float DEFAULT_FRICTION                       = 1f;
	public static final float METEOR_START_HEIGHT                    = 20.0f;
	public static final float WARP_HEIGHT                            = 1f;
	public static final float WARP_DISTANCE                          = 15f;

	public static final float DEFAULT_SLIDE_ACC                      = 0.75f;
	public static final float DEFAULT_LIN_DAMPING                    = 0.7f;
	public static final float DEFAULT_ANG_DAMPING                    = 0.9f;

	/**
	 * Server state codes run from 0 to 4 with no gaps.
	 */
	public static final int SERVER_STATE_LOADING                     = 0;
	public static final int SERVER_STATE_WAITING_FOR_PLAYERS         = 1;
	public static final int SERVER_STATE_GAME_PLAY                   = 2;
	public static final int SERVER_STATE_GAME_COMPLETE               = 3;
	public static final int SERVER_STATE_GAME_END                    = 4;

	public static final int NO_RENDER_GROUP                          = 0;
	public static final int MERGED_RENDER_GROUP                      = 1;

	public static final int LANG_ENGLISH                             = 0;

	public static final float MARKER_HEIGHT                          = 48;
	public static final float MARKER_WIDTH                           = 48;

	public static final float PLAYER_INFO_DECAL_HEIGHT               = 0.4f;
	public static final float PLAYER_INFO_DECAL_WIDTH                = 1.7f;

	public static final float WATER_TILE_SIZE                        = 32f;

	/**
	 * The square of 50, so it acts as a 50 unit limit when compared with squared distances.
	 */
	public static final float CULLING_DISTANCE_POW2                  = 2500;

	public static final int TIMEOUT_DATA_CONNECTION                  = 10000;

	public static final int MAX_PLAYERS_ZONE                         = 20;
	public static final int MAX_LEVEL                                = 20;

	/**
	 * These are per-point amounts: for example, 7 points scaled by LIFE_PER_POINT give 70, and
	 * scaled by FOCUS_PER_POINT give 21.
	 */
	public static final int LIFE_PER_POINT                           = 10;
	public static final int FOCUS_PER_POINT                          = 3;
	public static final int RUN_FOCUS_COST                           = 2;

	public static final int BASE_ARMOR_VALUE                         = 40;

	/**
	 * 1000 by 625 is a 16:10 aspect ratio, since 1000 / 625 = 1.6. Keep that ratio if only one
	 * side is changed.
	 */
	public static final float DEFAULT_SCREEN_WIDTH                   = 1000.0f;
	public static final float DEFAULT_SCREEN_HEIGHT                  = 625.0f;

	public static final float DEFAULT_SHADOW_VIEW_WIDTH              = 64f;
	/**
	 * This far distance, 228, is larger than the main CAMERA_FAR of 128.
	 */
	public static final float DEFAULT_SHADOW_CAM_FAR                 = 228f;

	/**
	 * Interaction codes 0 to 11 run without gaps. INTERACTION_DROP_LOOT, at 101, sits outside that
	 * block, so a bound such as value <= INTERACTION_ANIMATE excludes it.
	 */
	public static final int INTERACTION_NONE                         = 0;
	public static final int INTERACTION_LOOTABLE                     = 1;
	public static final int INTERACTION_CONVERSATION                 = 2;
	public static final int INTERACTION_TELEPORT                     = 3;
	public static final int INTERACTION_INSTANCE                     = 4;
	public static final int INTERACTION_UPDATE_SCRIPT                = 5;
	public static final int INTERACTION_QUEST_OBJECTIVE              = 6;
	public static final int INTERACTION_GAME_OBJECTIVE               = 7;
	public static final int INTERACTION_ZONE_CHANGE                  = 8;
	public static final int INTERACTION_PVP_MATCH_QUEUE              = 9;
	public static final int INTERACTION_PVE_MATCH_QUEUE              = 10;
	public static final int INTERACTION_ANIMATE                      = 11;

	public static final int INTERACTION_DROP_LOOT                    = 101;


	public static final int HP_BAR_WIDTH                             = 116;
	public static final int HP_BAR_HEIGHT                            = 12;

	/**
	 * At most three of the thirteen PASSIVES_ codes, 32 to 44, fit under this limit.
	 */
	public static final int MAX_PASSIVE_SKILLS                       = 3;
	public static final int MAX_SKILL_RANK                           = 5;
	public static final float GLOBAL_COOLDOWN                        = 2.2f;

	public static final int EDITOR_HUD_WIDTH                         = 680;
	public static final int EDITOR_HUD_HEIGHT                        = 1000;

	/**
	 * Leaderboard codes start at 1, unlike the game mode codes below, which start at 0.
	 */
	public static final int LEADERBOARD_ARENA_PIT                    = 1;
	public static final int LEADERBOARD_BOSS_RUSH                    = 2;
	public static final int LEADERBOARD_PVP_ARENA                    = 3;
	public static final int LEADERBOARD_PVP_DEATH_MATCH              = 4;
	public static final int LEADERBOARD_PVP_CAPTURE                  = 5;
	public static final int LEADERBOARD_PVP_OBJECTIVES               = 6;

	//Game modes/match types
	public static final int GAME_MODE_ANY                            = -1;
	/**
	 * GAME_MODE_ANY is -1, outside the 0 to 9 range of the concrete modes, so it never equals one
	 * of them.
	 */
	public static final int GAME_MODE_PVE                            = 0;
	public static final int GAME_MODE_PVE_BOSS_RUSH                  = 1;
	public static final int GAME_MODE_PVP_TEAM_KILLS                 = 2;
	public static final int GAME_MODE_PVP_TEAM_TIMER                 = 3;
	public static final int GAME_MODE_PVP_FFA_KILLS                  = 4;
	public static final int GAME_MODE_PVP_FFA_TIMER                  = 5;
	public static final int GAME_MODE_PVP_BOSS_RUSH                  = 6;
	public static final int GAME_MODE_PVP_TEAM_OBJECTIVES            = 7;
	public static final int GAME_MODE_PVP_TEAM_CAPTURE               = 8;
	public static final int GAME_MODE_PVE_ARENA                      = 9;

	public static final int COST_SKILL_RESET                         = 5;

	public static final int MEDAL_NONE                               = 0;
	public static final int MEDAL_BRONZE                             = 1;
	public static final int MEDAL_SILVER                             = 2;
	public static final int MEDAL_GOLD                               = 3;

	/**
	 * Class codes run from 0 to 5. Only the first three have DEFAULT_*_ATTRIBUTES arrays, and
	 * DEFAULT_CLASS_SKILL_STRING has exactly three entries.
	 */
	public static final int CLASS_WARRIOR                            = 0;
	public static final int CLASS_MAGE                               = 1;
	public static final int CLASS_RANGER                             = 2;
	public static final int CLASS_NPC                                = 3;
	public static final int CLASS_MONSTER                            = 4;
	public static final int CLASS_OBJECT                             = 5;

	//Damage Types
	public static final int DMG_PHYSICAL                             = 0;
	/**
	 * Damage type codes are sparse (0, 1, 5, 10), so they cannot serve as indexes into a dense
	 * array of four.
	 */
	public static final int DMG_MAGIC                                = 1;
	public static final int DMG_HEALING                              = 5;
	public static final int DMG_BUFF_ONLY                            = 10;
	/**
	 * Three comma-separated pairs of ids. Together they hold the same six ids that
	 * DEFAULT_SKILL_RANK_STRING lists, each there at rank 1.
	 */
	public static final String[] DEFAULT_CLASS_SKILL_STRING          = { "0,1", "8,9", "16,17" };

	/**
	 * Damage source codes run from 0 to 9 with no gaps.
	 */
	public static final int DAMAGE_SOURCE_KNIFE                      = 0;
	public static final int DAMAGE_SOURCE_SWORD                      = 1;
	public static final int DAMAGE_SOURCE_AXE                        = 2;
	public static final int DAMAGE_SOURCE_MACE                       = 3;
	public static final int DAMAGE_SOURCE_FIST                       = 4;
	public static final int DAMAGE_SOURCE_BITE                       = 5;
	public static final int DAMAGE_SOURCE_FIRE                       = 6;
	public static final int DAMAGE_SOURCE_ICE                        = 7;
	public static final int DAMAGE_SOURCE_POISON                     = 8;
	public static final int DAMAGE_SOURCE_ARROW                      = 9;

	public static final int DOT_NONE                                 = 0;
	public static final int DOT_BURNING                              = 1;
	public static final int DOT_BLEEDING                             = 2;
	public static final int DOT_POISON                               = 3;

	/**
	 * DEATH_DECAY_TIME, 3, is shorter than DEATH_TOTAL_TIME, 5, leaving a difference of 2 between
	 * them.
	 */
	public static final float DEATH_TOTAL_TIME                       = 5f;
	public static final float DEATH_DECAY_TIME                       = 3f;

	/**
	 * Equals the number of BUFF_ codes below, 0 to 5, so it can serve as the length of an array
	 * indexed by them. Adding a buff type means raising this value as well.
	 */
	public static final int NUM_BUFF_TYPES                           = 6;
	public static final int BUFF_SPEED                               = 0;
	public static final int BUFF_POWER                               = 1;
	public static final int BUFF_PSYKE                               = 2;
	public static final int BUFF_ARMOR                               = 3;
	public static final int BUFF_AURA                                = 4;
	public static final int BUFF_HEALING                             = 5;

	/**
	 * HOT is 100, the same int as SENSOR_ON_HIT_NO_NEUTRAL, so the two compare equal if they end
	 * up in the same variable.
	 */
	public static final int HOT                                      = 100;
	public static final float DMG_FLASH_TIME                         = 0.48f;
	public static final float CCD_SPHERE_RADIUS                      = 0.1f;
	public static final float CCD_THRESHOLD                          = 0.00001f;

	//BULLET COLLISION TYPES
	public static final short CF_NOTHING                             = 0;
	/**
	 * Each flag is one distinct bit in a short. Bits 0 to 14 fit, but 1 << 15 is 32768, which does
	 * not fit a short and would not compile here without a cast.
	 */
	public static final short CF_DEFAULT                             = 1 << 0;
	public static final short CF_STATIC                              = 1 << 1;
	public static final short CF_KINEMATIC                           = 1 << 2;
	public static final short CF_DEBRIS                              = 1 << 3;
	public static final short CF_SENSORTRIGGER                       = 1 << 4;
	public static final short CF_ENEMY_NPC                           = 1 << 5;
	public static final short CF_DYNAMIC_ENVIRONMENT                 = 1 << 6;
	public static final short CF_STATIC_ENVIRONMENT                  = 1 << 7;
	/**
	 * CF_OWN_PLAYER takes bit 9 and CF_OWN_PROJECTILE bit 8, listed in reverse order; only the bit
	 * values matter.
	 */
	public static final short CF_OWN_PLAYER                          = 1 << 9;
	public static final short CF_OWN_PROJECTILE                      = 1 << 8;
	public static final short CF_ENEMY_NPC_PROJECTILE                = 1 << 10;
	public static final short CF_OTHER_PROJECTILE                    = 1 << 11;
	public static final short CF_GROUND                              = 1 << 12;
	public static final short CF_ONLY_COL_GROUND                     = 1 << 13;


	/**
	 * ORs together bits 0 to 12, giving 8191 (0x1FFF). CF_ONLY_COL_GROUND (bit 13) is left out, so
	 * a CF_ALL mask does not include it. The OR yields an int constant that fits in a short, so no
	 * cast is needed.
	 */
	public static final short CF_ALL                                 = CF_DEFAULT | CF_DEBRIS | CF_STATIC | CF_KINEMATIC |
			CF_SENSORTRIGGER | CF_DYNAMIC_ENVIRONMENT | CF_STATIC_ENVIRONMENT | CF_ENEMY_NPC |
			CF_OWN_PLAYER | CF_OWN_PROJECTILE | CF_ENEMY_NPC_PROJECTILE | CF_GROUND | CF_OTHER_PROJECTILE;

	/**
	 * These short faction codes, 0 to 5, are a separate set from the int FACTION_0 to FACTION_2
	 * codes further down, whose values 0, 1 and 2 overlap with them. Read a value only against the
	 * set it came from.
	 */
	public static final short FACTION_ENEMY_NPC_1                    = 0;
	public static final short FACTION_NEUTRAL                        = 1;
	public static final short FACTION_PC_1                           = 2;
	public static final short FACTION_PC_2                           = 3;
	public static final short FACTION_PC_3                           = 4;
	public static final short FACTION_PC_4                           = 5;
	/**
	 * Negative, so it lies outside the 0 to 5 range of the faction codes above.
	 */
	public static final short FILTER_COLLISION_SHRAPNEL              = -101;

	//Animations
	public static final String[] ANIMATIONS                          = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k"};


	/**
	 * Comma-separated id=rank pairs; each of the six ids starts at rank 1, below MAX_SKILL_RANK of
	 * 5.
	 */
	public static final String DEFAULT_SKILL_RANK_STRING             = "0=1,1=1,8=1,9=1,16=1,17=1";

	//Secondary skills
	public static final int SECONDARY_NONE                           = 0;
	/**
	 * Secondary codes run from 0 to 21 with no gaps.
	 */
	public static final int SECONDARY_LIFE_LEECH                     = 1;
	public static final int SECONDARY_PUSH_BACK                      = 2;
	public static final int SECONDARY_SLOW                           = 3;
	public static final int SECONDARY_STUN                           = 4;
	public static final int SECONDARY_ROOT                           = 5;
	public static final int SECONDARY_POWER_UP                       = 6;
	public static final int SECONDARY_POWER_DOWN                     = 7;
	public static final int SECONDARY_PSYKE_UP                       = 8;
	public static final int SECONDARY_PSYKE_DOWN                     = 9;
	public static final int SECONDARY_ARMOR_UP                       = 10;
	public static final int SECONDARY_ARMOR_DOWN                     = 11;
	public static final int SECONDARY_AURA_UP                        = 12;
	public static final int SECONDARY_AURA_DOWN                      = 13;
	public static final int SECONDARY_SELF_HIT_DEFENCE_UP            = 14;
	public static final int SECONDARY_FOCUS_LEECH                    = 15;
	public static final int SECONDARY_FOCUS_GAIN_ALL                 = 16;
	public static final int SECONDARY_LIFE_GAIN_ALL                  = 17;
	public static final int SECONDARY_BOLSTER_DEFENCE                = 18;
	public static final int SECONDARY_WEAKEN_OFFENCE                 = 19;
	public static final int SECONDARY_WEAKEN_DEFENCE                 = 20;
	public static final int SECONDARY_BOLSTER_OFFENCE                = 21;


	//Passive skills
	public static final int PASSIVES_ARMOR                           = 32;
	/**
	 * Passive codes run from 32 to 44, above the end of the secondary range at 21, so the two sets
	 * never share a value.
	 */
	public static final int PASSIVES_LIFE                            = 33;
	public static final int PASSIVES_PSYKE                           = 34;
	public static final int PASSIVES_POWER                           = 35;
	public static final int PASSIVES_CRITICAL                        = 36;
	public static final int PASSIVES_FOCUS                           = 37;
	public static final int PASSIVES_AURA                            = 38;
	public static final int PASSIVES_HEALING                         = 39;
	public static final int PASSIVES_DEFLECT                         = 40;
	public static final int PASSIVES_SPEED                           = 41;
	public static final int PASSIVES_THREAT                          = 42;
	public static final int PASSIVES_REGEN_FOCUS                     = 43;
	public static final int PASSIVES_REGEN_LIFE                      = 44;


	//Update actions
	public static final int UPDATEACTION_NONE                        = 0;
	/**
	 * Update action codes run from 0 to 10 with no gaps.
	 */
	public static final int UPDATEACTION_ROTATE                      = 1;
	public static final int UPDATEACTION_SCALE                       = 2;
	public static final int UPDATEACTION_TRANSLATE                   = 3;
	public static final int UPDATEACTION_FOLLOW                      = 4;
	public static final int UPDATEACTION_BLINK                       = 5;
	public static final int UPDATEACTION_EFFECT                      = 6;
	public static final int UPDATEACTION_SPAWN                       = 7;
	public static final int UPDATEACTION_ON_HEALTH_PERCENT_SPAWN     = 8;
	public static final int UPDATEACTION_ON_DEATH_SPAWN              = 9;
	public static final int UPDATEACTION_SKILL                       = 10;

	//Events
	public static final int EVENT_TIMED_SPAWN                        = 0;
	/**
	 * Event codes 0 and 1 reuse values from the update action set, so an event code must not be
	 * read as an update action.
	 */
	public static final int EVENT_TIMED_UPDATE_SCRIPT                = 1;

	/**
	 * Each array holds four values, and all three sum to 135: the first two entries add up to 15
	 * and the last two to 120. The mage array is the warrior array with each pair swapped. Final
	 * fixes only the array reference, so writing to an element changes it for every reader.
	 */
	public static final int[] DEFAULT_WARRIOR_ATTRIBUTES             = { 10, 5, 70, 50 };
	public static final int[] DEFAULT_MAGE_ATTRIBUTES                = { 5, 10, 50, 70 };
	public static final int[] DEFAULT_RANGER_ATTRIBUTES              = { 8, 7, 60, 60 };

	/**
	 * Five prices starting at 0, one entry fewer than COST_CASH_STORE_ITEMS, which has six.
	 */
	public static final int[] COST_GEM_STORE_ITEMS                   = new int[] { 0, 150, 300, 200, 200 };
	public static final int[] COST_CASH_STORE_ITEMS                  = new int[] { 0, 1, 2, 3, 6, 15 };

	/**
	 * Index-aligned with STORE_ITEMS, where each string is "g" followed by the number at the same
	 * index here. Reordering one array means reordering the other.
	 */
	public static final int[] GEM_ITEMS                              = new int[] { 100, 250, 400, 800, 2000 };

	public static final int ONDESTROY_ACTION_NONE                    = 0;
	public static final int ONDESTROY_ACTION_SPAWN                   = 1;
	public static final int ONDESTROY_ACTION_LOOT                    = 2;
	public static final int ONDESTROY_ACTION_EFFECT                  = 3;

	/**
	 * Objective codes 0 to 2 reuse values from the OBJECTIVE-free int faction set below, so the
	 * field a value came from decides its meaning.
	 */
	public static final int OBJECTIVE_DESTROY                        = 0;
	public static final int OBJECTIVE_INTERACT                       = 1;
	public static final int OBJECTIVE_CAPTURE                        = 2;


	public static final int FACTION_0                                = 0;
	public static final int FACTION_1                                = 1;
	public static final int FACTION_2                                = 2;

	/**
	 * Sensor codes 0 to 6 form one block, and 70, 100, 150 and 151 sit apart from it. The
	 * SENSOR_SHAPE codes reuse 0 to 3 as a separate set, so a sensor type and a sensor shape can
	 * share a number.
	 */
	public static final int SENSOR_WARP                              = 150;
	public static final int SENSOR_CHARGE                            = 151;
	public static final int SENSOR_SINGLE_TARGET                     = 0;
	public static final int SENSOR_TARGET_CENTERED_AOE               = 1;
	public static final int SENSOR_GROUND_CENTERED_AOE               = 2;
	public static final int SENSOR_DIRECTIONAL_AOE                   = 3;
	public static final int SENSOR_SELF_CENTERED_AOE                 = 4;
	public static final int SENSOR_ON_HIT_PROJECTILE                 = 5;
	public static final int SENSOR_DOT_PROJECTILE                    = 6;

	public static final int SENSOR_ON_SKILL_HIT                      = 70;
	public static final int SENSOR_ON_HIT_NO_NEUTRAL                 = 100;

	public static final int SENSOR_SHAPE_SPHERE                      = 0;
	public static final int SENSOR_SHAPE_CONE                        = 1;
	public static final int SENSOR_SHAPE_BOX                         = 2;
	public static final int SENSOR_SHAPE_CYLINDER                    = 3;

	/**
	 * Color is mutable and final fixes only the reference, so calling set or mul on it would
	 * change the color for every user; work on a copy.
	 */
	public static final Color TARGET_COLOR                           = new Color(1, 0.3f, 0.3f, 0.9f);

	/**
	 * Vector3 methods such as add, scl and set change the vector in place. Arithmetic must start
	 * from cpy() so that JUMP_VECTOR and ORIGO keep their values for every reader.
	 */
	public static final Vector3 JUMP_VECTOR                          = new Vector3(0, 500, 0);
	public static final Vector3 ORIGO                                = new Vector3(0, 0, 0);

	/**
	 * Five entries, one for each GEM_ITEMS value at the same index.
	 */
	public static final String[] STORE_ITEMS                         = { "g100", "g250", "g400", "g800", "g2000" };

	/**
	 * NPC action codes run from 0 to 6 with no gaps.
	 */
	public static final int NPC_ACTION_IDLE                          = 0;
	public static final int NPC_ACTION_PATROL                        = 1;
	public static final int NPC_ACTION_ATTACK_CLOSEST                = 2;
	public static final int NPC_ACTION_ATTACK_WEAKEST                = 3;
	public static final int NPC_ACTION_ATTACK_STRONGEST              = 4;
	public static final int NPC_ACTION_MOVE                          = 5;
	public static final int NPC_ACTION_FLEE                          = 6;

	public static final int NUM_RAYS_EXPLODE                         = 36;

	//Level to XP
	public static final int XP_VECTOR[]                              = { 500, 1000, 2000, 3500, 5000, 7000, 9000, 11500, 14000, 17000, 20000, 24000, 28000, 35000, 40000, 47500, 55000, 65000, 75000, 100000, 125000, 150000, 175000, 200000, 230000, 260000, 290000, 325000, 360000, 400000 };

	/**
	 * The client uses this same host string for both the data server and the game server.
	 */
	public static final String CLIENT_TO_DATA_SERVER_IP              = "203.0.113.17";

	/**
	 * The game server reaches the data server through localhost, so the two run on one machine.
	 */
	public static final String GAME_SERVER_TO_DATA_SERVER_IP         = "localhost";
	public static final String CLIENT_TO_GAME_SERVER_IP              = "203.0.113.17";


	//AI
	public static final int AI_TYPE_GUARD                            = 0; //stands still
	public static final int AI_TYPE_PATROL                           = 1; //patrols if not engaged
	public static final int AI_TYPE_HUNT                             = 2; //moves in to engage if not engaged

	/**
	 * Each radius is stored twice, plain and squared: 30 and 900, 15 and 225. Changing one form
	 * without the other lets checks that use different forms disagree.
	 */
	public static final float NPC_DEFAULT_SIGHT_RADIUS               = 30;
	public static final float NPC_DEFAULT_SIGHT_RADIUS_POW2          = 900;
	public static final float NPC_DEFAULT_ENGAGE_RADIUS              = 15;
	public static final float NPC_DEFAULT_ENGAGE_RADIUS_POW2         = 225;
	public static final float NPC_DEFAULT_SCAN_INTERVAL              = 1.0f;

	/**
	 * AI_STATE codes 0 to 5 are a different set from the AI_TYPE codes above, even though
	 * AI_STATE_HUNT and AI_TYPE_HUNT are both 2.
	 */
	public static final int AI_STATE_IDLE                            = 0;
	public static final int AI_STATE_AWARE                           = 1;
	public static final int AI_STATE_HUNT                            = 2;
	public static final int AI_STATE_MOVE                            = 3;
	public static final int AI_STATE_ATTACK                          = 4;
	public static final int AI_STATE_FLEE                            = 5;

	/**
	 * The square of 25, so it acts as a 25 unit limit when compared with squared distances.
	 */
	public static final float MAX_DISTANCE_SOUND_POW2                = 625;


}
