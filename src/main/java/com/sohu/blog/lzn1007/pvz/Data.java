/*
 * Persists game state through the preference reader Glb.sp and editor Glb.sp_ed, mostly under keys
 * that start with DataManageUser.f_prefix(), so each user profile gets its own copy. Survival day
 * and night snapshots copy the Glb, Plants and zombie arrays out to indexed keys and back. Smaller
 * sections keep adventure unlocks, i_zomb best results, per-kind spawn coefficients, mini-game
 * progress and seven high-score tables in static fields of this class. Each save writes through
 * the editor and ends with commit, and each load reads with a default for absent keys. The static
 * state is only meaningful after the matching load has run, and f_rank_ini must run before any
 * ranking call.
 */
package com.sohu.blog.lzn1007.pvz;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Data {
    private static boolean first_start_30 = false;
    private static boolean first_start_31 = false;

    //生存模式存档
    //----------------

    private static final String key_day_saved = "day_saved";
    /**
     * Scalar keys like this one are used as prefix plus key; keys that end in an underscore get
     * indexes appended, so row 2, column 3 of the plant kind grid becomes prefix +
     * "day_plant_kind_2_3".
     */
    private static final String key_day_cur_stage = "day_cur_stage";//当前关卡
    private static final String key_day_cur_local_stage = "day_cur_local_stage";//当前关卡
    private static final String key_day_cur_time = "day_cur_time";//当前波次
    private static final String key_day_cur_score = "day_cur_score";//当前分数
    private static final String key_day_seedpacket_kind = "day_seedpacket_kind_";//卡片种类
    private static final String key_day_seedpacket_cool = "day_seedpacket_cool_";//卡片冷却
    private static final String key_day_plant_kind = "day_plant_kind_";//植物种类
    private static final String key_day_plant_frame = "day_plant_frame_";//植物当前动画帧
    private static final String key_day_plant_health = "day_plant_health_";//植物血量
    private static final String key_day_plant_fire_delay = "day_plant_fire_delay_";//植物发射延迟
    private static final String key_day_ice = "day_ice_";//寒冰
    private static final String key_day_ice_time = "day_ice_time_";//寒冰时间
    private static final String key_day_tomb_kind = "day_tomb_kind_";//墓碑种类
    private static final String key_day_sun_num = "day_sun_num";//当前阳光
    private static final String key_day_zomb_kind = "day_zomb_kind_";//僵尸种类
    private static final String key_day_zomb_health = "day_zomb_health_";//僵尸血量
    private static final String key_day_zomb_position_x = "day_zomb_position_x_";//僵尸位置
    private static final String key_day_zomb_num_row = "day_zomb_num_row_";//僵尸行数量
    private static final String key_day_zomb_creat_num_set = "day_zomb_creat_num_set";//预设僵尸数量
    private static final String key_day_zomb_creat_num_cur = "day_zomb_creat_num_cur";//当前僵尸数量
    private static final String key_day_zomb_creat_rate = "day_zomb_creat_rate_";//僵尸出现概率

    /**
     * The night keys mirror the day keys one for one with a night_ start, so a night snapshot
     * never overwrites a day snapshot for the same user.
     */
    private static final String key_night_saved = "night_saved";
    private static final String key_night_cur_stage = "night_cur_stage";//当前关卡
    private static final String key_night_cur_local_stage = "night_cur_local_stage";//当前关卡
    private static final String key_night_cur_time = "night_cur_time";//当前波次
    private static final String key_night_cur_score = "night_cur_score";//当前分数
    private static final String key_night_seedpacket_kind = "night_seedpacket_kind_";//卡片种类
    private static final String key_night_seedpacket_cool = "night_seedpacket_cool_";//卡片冷却
    private static final String key_night_plant_kind = "night_plant_kind_";//植物种类
    private static final String key_night_plant_frame = "night_plant_frame_";//植物当前动画帧
    private static final String key_night_plant_health = "night_plant_health_";//植物血量
    private static final String key_night_plant_fire_delay = "night_plant_fire_delay_";//植物发射延迟
    private static final String key_night_ice = "night_ice_";//寒冰
    private static final String key_night_ice_time = "night_ice_time_";//寒冰时间
    private static final String key_night_tomb_kind = "night_tomb_kind_";//墓碑种类
    private static final String key_night_sun_num = "night_sun_num";//当前阳光
    private static final String key_night_zomb_kind = "night_zomb_kind_";//僵尸种类
    private static final String key_night_zomb_health = "night_zomb_health_";//僵尸血量
    private static final String key_night_zomb_position_x = "night_zomb_position_x_";//僵尸位置
    private static final String key_night_zomb_num_row = "night_zomb_num_row_";//僵尸行数量
    private static final String key_night_zomb_creat_num_set = "night_zomb_creat_num_set";//预设僵尸数量
    private static final String key_night_zomb_creat_num_cur = "night_zomb_creat_num_cur";//当前僵尸数量
    private static final String key_night_zomb_creat_rate = "night_zomb_creat_rate_";//僵尸出现概率

    /**
     * Cached results of the last f_survive_day_saved_load and f_survive_night_saved_load; the
     * check methods return these, and no other method in this class assigns them.
     */
    private static boolean survive_day_saved = false;
    private static boolean survive_night_saved = false;

    //存储用户配置
    public static void f_save_config() {
        try {
            // These config keys carry no user prefix, so music, vibration and the first-start flag
            // are shared by all user profiles.
            Glb.sp_ed.putBoolean("music_on", Glb.music_on);
            Glb.sp_ed.putBoolean("open_vibrator", Glb.open_vibrator);
            // f_set_first_start only clears the field, so the cleared flag reaches storage only
            // after the next f_save_config.
            Glb.sp_ed.putBoolean("first_start_31", first_start_31);
            Glb.sp_ed.commit();
        } catch (Exception e) {
        }
    }

    //读取用户配置
    public static void f_load_config() {
        try {
            // Absent keys default to true, so a fresh store starts with music and vibration on and
            // first_start_31 set; an exception is swallowed and leaves the fields after the
            // failing read unchanged.
            Glb.music_on = Glb.sp.getBoolean("music_on", true);
            Glb.open_vibrator = Glb.sp.getBoolean("open_vibrator", true);
            first_start_31 = Glb.sp.getBoolean("first_start_31", true);
        } catch (Exception e) {
        }
    }

    public static boolean f_get_first_start() {
        return first_start_31;
    }

    /**
     * Changes memory only; pair with f_save_config to make the cleared flag survive a restart.
     */
    public static void f_set_first_start() {
        first_start_31 = false;
    }

    /**
     * Returns the cached flag, not storage, so it is only current after f_survive_day_saved_load;
     * neither f_survive_day_saved_save nor f_survive_day_save updates it.
     */
    public static boolean f_survive_day_check_saved() {
        return survive_day_saved;
    }

    /**
     * Writes only the day saved flag, without touching the snapshot keys or the cached field;
     * passing false makes the next f_survive_day_saved_load report no snapshot while the snapshot
     * data stays stored.
     */
    public static void f_survive_day_saved_save(boolean b) {
        try {
            Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + key_day_saved, b);
            Glb.sp_ed.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void f_survive_day_saved_load() {
        try {
            // Defaults to false, so a user who never saved a day game reads as having no snapshot.
            survive_day_saved = Glb.sp.getBoolean(DataManageUser.f_prefix() + key_day_saved, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the whole day survival snapshot in one commit, setting the saved flag to true
     * alongside it. Loop bounds come from the live arrays and from Map.row_num, Map.column_num,
     * Zomb.zomb_num_max and Zomb.zomb_kind_num, so f_survive_day_load must run with the same sizes
     * for each key to be found again. If any put throws, commit is skipped and the stack trace is
     * printed.
     */
    public static void f_survive_day_save() {
        try {
            Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + key_day_saved, true);
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_cur_stage, Glb.cur_stage);
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_cur_local_stage, Glb.cur_local_stage);
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_cur_time, Glb.cur_time);
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_cur_score, Glb.cur_score);
            for (int i = 0; i < Plants.seedpacket_kind.length; i++)
                Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_seedpacket_kind + i, Plants.seedpacket_kind[i]);
            for (int i = 0; i < Glb.seedpacket_cool_cur.length; i++) {
                Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_seedpacket_cool + i, Glb.seedpacket_cool_cur[i]);
            }
            int i, j;
            // Seven values are stored per grid cell, each under its own key ending in row_column.
            for (i = 0; i < Map.row_num; i++)
                for (j = 0; j < Map.column_num; j++) {
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_plant_kind + i + "_" + j, Glb.plant_kind[i][j]);
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_plant_frame + i + "_" + j, Glb.plant_frame[i][j]);
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_plant_health + i + "_" + j, Glb.plant_health[i][j]);
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_plant_fire_delay + i + "_" + j, Plants.fire_delay_cur[i][j]);
                    Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + key_day_ice + i + "_" + j, Glb.ice[i][j]);
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_ice_time + i + "_" + j, Glb.ice_time[i][j]);
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_tomb_kind + i + "_" + j, Glb.tomb_kind[i][j]);
                }
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_sun_num, Glb.sun_num);
            // Zombies are stored per row slot up to Zomb.zomb_num_max; health and x position are
            // floats, written with putFloat and read back with getFloat.
            for (i = 0; i < Map.row_num; i++)
                for (j = 0; j < Zomb.zomb_num_max; j++) {
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_zomb_kind + i + "_" + j, Glb.zomb_kind[i][j]);
                    Glb.sp_ed.putFloat(DataManageUser.f_prefix() + key_day_zomb_health + i + "_" + j, Glb.zomb_health[i][j]);
                    Glb.sp_ed.putFloat(DataManageUser.f_prefix() + key_day_zomb_position_x + i + "_" + j, Glb.zomb_position_x[i][j]);
                }
            // zomb_num_row is indexed by row only, so its keys take a single index.
            for (i = 0; i < Glb.zomb_num_row.length; i++)
                Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_zomb_num_row + i, Glb.zomb_num_row[i]);
            // The preset spawn count is written as a float, which is why the loader reads it with
            // getFloat.
            Glb.sp_ed.putFloat(DataManageUser.f_prefix() + key_day_zomb_creat_num_set, Glb.zomb_creat_num_set);
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_day_zomb_creat_num_cur, Glb.zomb_creat_num_cur);
            for (i = 0; i < Zomb.zomb_kind_num; i++)
                Glb.sp_ed.putFloat(DataManageUser.f_prefix() + key_day_zomb_creat_rate + i, Glb.zomb_creat_rate[i]);
            Glb.sp_ed.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores the day snapshot into the same global arrays, using the key layout of
     * f_survive_day_save. Missing keys fall back to a fresh-game state: cur_stage, cur_local_stage
     * and cur_time 1, score 0, seed packets and cooldowns 0, no plants or tombs, 50 sun, zombies
     * with zero health at Glb.win_w, and spawn target Cst.survive_zomb_num[0]. The saved flag is
     * not read here; only f_survive_day_saved_load reads it.
     */
    public static void f_survive_day_load() {
        try {
            Glb.cur_stage = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_cur_stage, 1);
            Glb.cur_local_stage = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_cur_local_stage, 1);
            Glb.cur_time = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_cur_time, 1);
            Glb.cur_score = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_cur_score, 0);
            for (int i = 0; i < Plants.seedpacket_kind.length; i++)
                Plants.seedpacket_kind[i] = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_seedpacket_kind + i, 0);
            for (int i = 0; i < Glb.seedpacket_cool_cur.length; i++) {
                Glb.seedpacket_cool_cur[i] = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_seedpacket_cool + i, 0);
            }
            int i, j;
            for (i = 0; i < Map.row_num; i++)
                for (j = 0; j < Map.column_num; j++) {
                    // Plant and tomb kinds default to -1 rather than 0, so a cell missing from
                    // storage does not read as kind 0.
                    Glb.plant_kind[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_plant_kind + i + "_" + j, -1);
                    Glb.plant_frame[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_plant_frame + i + "_" + j, 0);
                    Glb.plant_health[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_plant_health + i + "_" + j, 0);
                    Plants.fire_delay_cur[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_plant_fire_delay + i + "_" + j, 0);
                    Glb.ice[i][j] = Glb.sp.getBoolean(DataManageUser.f_prefix() + key_day_ice + i + "_" + j, false);
                    Glb.ice_time[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_ice_time + i + "_" + j, 0);
                    Glb.tomb_kind[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_tomb_kind + i + "_" + j, -1);
                }
            Glb.sun_num = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_sun_num, 50);
            for (i = 0; i < Map.row_num; i++)
                for (j = 0; j < Zomb.zomb_num_max; j++) {
                    Glb.zomb_kind[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_zomb_kind + i + "_" + j, 0);
                    Glb.zomb_health[i][j] = Glb.sp.getFloat(DataManageUser.f_prefix() + key_day_zomb_health + i + "_" + j, 0);
                    // A missing zombie position defaults to the window width, the right edge of
                    // the screen.
                    Glb.zomb_position_x[i][j] = Glb.sp.getFloat(DataManageUser.f_prefix() + key_day_zomb_position_x + i + "_" + j, Glb.win_w);
                }
            for (i = 0; i < Glb.zomb_num_row.length; i++)
                Glb.zomb_num_row[i] = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_zomb_num_row + i, 0);
            Glb.zomb_creat_num_set = Glb.sp.getFloat(DataManageUser.f_prefix() + key_day_zomb_creat_num_set, Cst.survive_zomb_num[0]);
            Glb.zomb_creat_num_cur = Glb.sp.getInt(DataManageUser.f_prefix() + key_day_zomb_creat_num_cur, 0);
            for (i = 0; i < Zomb.zomb_kind_num; i++)
                Glb.zomb_creat_rate[i] = Glb.sp.getFloat(DataManageUser.f_prefix() + key_day_zomb_creat_rate + i, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same caching rule as the day check: current only after f_survive_night_saved_load.
     */
    public static boolean f_survive_night_check_saved() {
        return survive_night_saved;
    }

    /**
     * Writes only the night flag; the night snapshot keys and the cached field stay as they are.
     */
    public static void f_survive_night_saved_save(boolean b) {
        try {
            Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + key_night_saved, b);
            Glb.sp_ed.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Defaults to false when no night flag was ever written for this user.
     */
    public static void f_survive_night_saved_load() {
        try {
            survive_night_saved = Glb.sp.getBoolean(DataManageUser.f_prefix() + key_night_saved, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same snapshot as f_survive_day_save written under night_ keys; a change to one layout must
     * be repeated in the other and in both loaders, or saved games load into the wrong slots.
     */
    public static void f_survive_night_save() {
        try {
            Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + key_night_saved, true);
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_cur_stage, Glb.cur_stage);
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_cur_local_stage, Glb.cur_local_stage);
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_cur_time, Glb.cur_time);
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_cur_score, Glb.cur_score);
            for (int i = 0; i < Plants.seedpacket_kind.length; i++)
                Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_seedpacket_kind + i, Plants.seedpacket_kind[i]);
            for (int i = 0; i < Glb.seedpacket_cool_cur.length; i++) {
                Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_seedpacket_cool + i, Glb.seedpacket_cool_cur[i]);
            }
            int i, j;
            for (i = 0; i < Map.row_num; i++)
                for (j = 0; j < Map.column_num; j++) {
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_plant_kind + i + "_" + j, Glb.plant_kind[i][j]);
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_plant_frame + i + "_" + j, Glb.plant_frame[i][j]);
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_plant_health + i + "_" + j, Glb.plant_health[i][j]);
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_plant_fire_delay + i + "_" + j, Plants.fire_delay_cur[i][j]);
                    Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + key_night_ice + i + "_" + j, Glb.ice[i][j]);
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_ice_time + i + "_" + j, Glb.ice_time[i][j]);
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_tomb_kind + i + "_" + j, Glb.tomb_kind[i][j]);
                }
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_sun_num, Glb.sun_num);
            for (i = 0; i < Map.row_num; i++)
                for (j = 0; j < Zomb.zomb_num_max; j++) {
                    Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_zomb_kind + i + "_" + j, Glb.zomb_kind[i][j]);
                    Glb.sp_ed.putFloat(DataManageUser.f_prefix() + key_night_zomb_health + i + "_" + j, Glb.zomb_health[i][j]);
                    Glb.sp_ed.putFloat(DataManageUser.f_prefix() + key_night_zomb_position_x + i + "_" + j, Glb.zomb_position_x[i][j]);
                }
            for (i = 0; i < Glb.zomb_num_row.length; i++)
                Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_zomb_num_row + i, Glb.zomb_num_row[i]);
            Glb.sp_ed.putFloat(DataManageUser.f_prefix() + key_night_zomb_creat_num_set, Glb.zomb_creat_num_set);
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_night_zomb_creat_num_cur, Glb.zomb_creat_num_cur);
            for (i = 0; i < Zomb.zomb_kind_num; i++)
                Glb.sp_ed.putFloat(DataManageUser.f_prefix() + key_night_zomb_creat_rate + i, Glb.zomb_creat_rate[i]);
            Glb.sp_ed.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirror of f_survive_day_load over night_ keys with the same defaults, so a missing night
     * snapshot also yields 50 sun and empty grids.
     */
    public static void f_survive_night_load() {
        try {
            Glb.cur_stage = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_cur_stage, 1);
            Glb.cur_local_stage = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_cur_local_stage, 1);
            Glb.cur_time = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_cur_time, 1);
            Glb.cur_score = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_cur_score, 0);
            for (int i = 0; i < Plants.seedpacket_kind.length; i++)
                Plants.seedpacket_kind[i] = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_seedpacket_kind + i, 0);
            for (int i = 0; i < Glb.seedpacket_cool_cur.length; i++) {
                Glb.seedpacket_cool_cur[i] = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_seedpacket_cool + i, 0);
            }
            int i, j;
            for (i = 0; i < Map.row_num; i++)
                for (j = 0; j < Map.column_num; j++) {
                    Glb.plant_kind[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_plant_kind + i + "_" + j, -1);
                    Glb.plant_frame[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_plant_frame + i + "_" + j, 0);
                    Glb.plant_health[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_plant_health + i + "_" + j, 0);
                    Plants.fire_delay_cur[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_plant_fire_delay + i + "_" + j, 0);
                    Glb.ice[i][j] = Glb.sp.getBoolean(DataManageUser.f_prefix() + key_night_ice + i + "_" + j, false);
                    Glb.ice_time[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_ice_time + i + "_" + j, 0);
                    Glb.tomb_kind[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_tomb_kind + i + "_" + j, -1);
                }
            Glb.sun_num = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_sun_num, 50);
            for (i = 0; i < Map.row_num; i++)
                for (j = 0; j < Zomb.zomb_num_max; j++) {
                    Glb.zomb_kind[i][j] = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_zomb_kind + i + "_" + j, 0);
                    Glb.zomb_health[i][j] = Glb.sp.getFloat(DataManageUser.f_prefix() + key_night_zomb_health + i + "_" + j, 0);
                    Glb.zomb_position_x[i][j] = Glb.sp.getFloat(DataManageUser.f_prefix() + key_night_zomb_position_x + i + "_" + j, Glb.win_w);
                }
            for (i = 0; i < Glb.zomb_num_row.length; i++)
                Glb.zomb_num_row[i] = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_zomb_num_row + i, 0);
            Glb.zomb_creat_num_set = Glb.sp.getFloat(DataManageUser.f_prefix() + key_night_zomb_creat_num_set, Cst.survive_zomb_num[0]);
            Glb.zomb_creat_num_cur = Glb.sp.getInt(DataManageUser.f_prefix() + key_night_zomb_creat_num_cur, 0);
            for (i = 0; i < Zomb.zomb_kind_num; i++)
                Glb.zomb_creat_rate[i] = Glb.sp.getFloat(DataManageUser.f_prefix() + key_night_zomb_creat_rate + i, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //金币
    //------------------------------------------
    public static int f_get_money() {
        // Spendable total is the garden coins plus the virtual balance kept by Ad.
        return Glb.garden_money + Ad.f_get_virtual_money();
    }

    /**
     * Spends garden coins first and takes only the rest from the Ad balance. Example: garden 30,
     * cost 50, so garden drops to 0 and is saved, num becomes 20, and Ad is charged 20. With
     * garden 80 the same cost leaves 30 and Ad is never called. No balance check is made here.
     */
    public static void f_cost_money(int num) {
        // When garden_money is 0 or below, the whole cost falls through to the Ad balance and the
        // garden save is skipped.
        if (Glb.garden_money > 0) {
            if (Glb.garden_money >= num) {
                Glb.garden_money -= num;
                num = 0;
            } else {
                num -= Glb.garden_money;
                Glb.garden_money = 0;
            }
            DataManageGardenShop.f_save_garden_money();
        }
        // Only a positive remainder is charged and saved on the Ad side.
        if (num > 0) {
            Ad.f_virtual_money_cost(num);
            Ad.f_save_money();
        }
    }

    //冒险解锁
    //------------------------
    private static final String key_lianliankan_difficulty_completed = "lianliankan_difficulty_completed";
    private static final String key_pairmatch_difficulty_completed = "pairmatch_difficulty_completed";
    private static final String key_pot_stage_completed = "pot_stage_completed";
    /**
     * Highest unlocked adventure stage; the loader defaults it to 1 and f_increase_unlocked_stage
     * caps it at 21.
     */
    private static int max_unlocked_stage_v28;
    /**
     * Completion flags per difficulty, 21 entries each, indexed 0..20, all saved and loaded
     * together.
     */
    public static boolean[] adventure_easy_complete = new boolean[21];
    public static boolean[] adventure_normal_complete = new boolean[21];
    public static boolean[] adventure_hard_complete = new boolean[21];

    public static int f_get_max_unlocked_stage() {
        return max_unlocked_stage_v28;
    }

    /**
     * Raises the count by one up to 21; nothing is stored until f_save_adventure runs.
     */
    public static void f_increase_unlocked_stage() {
        if (max_unlocked_stage_v28 < 21) {
            max_unlocked_stage_v28++;
        }
    }

    /**
     * Writes the unlock count and three completion flags for each index 0..20 in one commit;
     * exceptions are swallowed without logging, so a failed save leaves no trace.
     */
    public static void f_save_adventure() {
        try {
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + "max_unlocked_stage_v28", max_unlocked_stage_v28);
            for (int i = 0; i < adventure_easy_complete.length; i++) {
                Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + "adventure_easy_complete_" + i, adventure_easy_complete[i]);
                Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + "adventure_normal_complete_" + i, adventure_normal_complete[i]);
                Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + "adventure_hard_complete_" + i, adventure_hard_complete[i]);
            }
            Glb.sp_ed.commit();
        } catch (Exception e) {
        }
    }

    public static void f_load_adventure() {
        try {
            // A missing key yields stage 1 and all completion flags false.
            max_unlocked_stage_v28 = Glb.sp.getInt(DataManageUser.f_prefix() + "max_unlocked_stage_v28", 1);

            for (int i = 0; i < adventure_easy_complete.length; i++) {
                adventure_easy_complete[i] = Glb.sp.getBoolean(DataManageUser.f_prefix() + "adventure_easy_complete_" + i, false);
                adventure_normal_complete[i] = Glb.sp.getBoolean(DataManageUser.f_prefix() + "adventure_normal_complete_" + i, false);
                adventure_hard_complete[i] = Glb.sp.getBoolean(DataManageUser.f_prefix() + "adventure_hard_complete_" + i, false);
            }
        } catch (Exception e) {
        }
    }

    //i_zomb 小游戏
    //--------------------------------------------------
    private static int i_zomb_max_unlocked_stage_v30;
    /**
     * Best remaining sun per i_zomb level, 15 levels indexed 0..14; the star rating is derived
     * from these values.
     */
    private static int[] i_zomb_max_sun_remain_v30 = new int[15];

    /**
     * Unlike the adventure counter, this one starts at 0 when nothing is stored.
     */
    public static int f_i_zomb_get_max_unlocked_stage() {
        return i_zomb_max_unlocked_stage_v30;
    }

    /**
     * Checks thresholds from highest to lowest and returns the first met. If star1, star2 and
     * star3 for a level were 100, 200 and 300, a best of 250 fails the 3-star test and passes the
     * 2-star test, giving 2; a best below 100 gives 0. level must be 0..14.
     */
    public static int f_i_zomb_get_stage_star(int level) {
        if (i_zomb_max_sun_remain_v30[level] >= Cst.i_zomb_sun_star3[level]) return 3;
        if (i_zomb_max_sun_remain_v30[level] >= Cst.i_zomb_sun_star2[level]) return 2;
        if (i_zomb_max_sun_remain_v30[level] >= Cst.i_zomb_sun_star1[level]) return 1;
        return 0;
    }

    public static int f_i_zomb_get_max_sun(int level) {
        return i_zomb_max_sun_remain_v30[level];
    }

    /**
     * Keeps the best result only: with a stored best of 80, a remain of 60 changes nothing and
     * saves nothing, while 90 replaces it and saves at once.
     */
    public static void f_i_zomb_set_sun_remain(int level, int remain) {
        if (remain > i_zomb_max_sun_remain_v30[level]) {
            i_zomb_max_sun_remain_v30[level] = remain;
            f_i_zomb_save();
        }
    }

    /**
     * Caps at 14, the last index of the 15 levels, and saves immediately, unlike
     * f_increase_unlocked_stage for adventure.
     */
    public static void f_i_zomb_increase_unlocked_stage() {
        if (i_zomb_max_unlocked_stage_v30 < 14) {
            i_zomb_max_unlocked_stage_v30++;
            f_i_zomb_save();
        }
    }

    /**
     * Writes the unlock index and all 15 best-sun values in one commit; failures are swallowed
     * silently.
     */
    public static void f_i_zomb_save() {
        try {
            Glb.sp_ed.putInt(DataManageUser.f_prefix() + "i_zomb_max_unlocked_stage_v30", i_zomb_max_unlocked_stage_v30);
            for (int i = 0; i < i_zomb_max_sun_remain_v30.length; i++) {
                Glb.sp_ed.putInt(DataManageUser.f_prefix() + "i_zomb_max_sun_remain_v30_" + i, i_zomb_max_sun_remain_v30[i]);
            }
            Glb.sp_ed.commit();
        } catch (Exception e) {
        }
    }

    public static void f_i_zomb_load() {
        try {
            // Missing keys give unlock index 0 and zero best sun, so every level shows 0 stars.
            i_zomb_max_unlocked_stage_v30 = Glb.sp.getInt(DataManageUser.f_prefix() + "i_zomb_max_unlocked_stage_v30", 0);
            for (int i = 0; i < i_zomb_max_sun_remain_v30.length; i++) {
                i_zomb_max_sun_remain_v30[i] = Glb.sp.getInt(DataManageUser.f_prefix() + "i_zomb_max_sun_remain_v30_" + i, 0);
            }
        } catch (Exception e) {
        }
    }

    //动态出怪
    //------------------------------------------------------
    private static int[] pool_1_coe = new int[10];
    /**
     * pool_1_coe above and pool_5_coe here hold spawn coefficients in percent, one per zombie kind
     * index 0..9, defaulting to 100 when loaded.
     */
    private static int[] pool_5_coe = new int[10];

    /**
     * Converts percent to a factor, e.g. 135 becomes 1.35.
     */
    public static float f_pool_1_get_coe(int zomb_type) {
        return pool_1_coe[zomb_type] / 100f;
    }

    /**
     * Averages all ten coefficients as a factor; the /10 assumes the array length of 10. Example:
     * eight at 100 and two at 150 total 1100, and 1100 / 100 / 10 gives 1.10.
     */
    public static float f_pool_1_get_coe() {
        float total = 0;
        for (int i = 0; i < pool_1_coe.length; i++) {
            total += pool_1_coe[i];
        }
        // BigDecimal rounds the average half up to two decimals before it is turned back into a
        // float.
        return new BigDecimal(total / 100f / 10).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Raises every kind by 5 while it is below 200, so values that start at 100 stop exactly at
     * 200 (195 becomes 200, then stays). Each call logs the array and saves it.
     */
    public static void f_pool_1_coe_increase() {
        for (int i = 0; i < pool_1_coe.length; i++) {
            if (pool_1_coe[i] < 200) {
                pool_1_coe[i] += 5;
            }
        }
        Func.f_log_array("pool_1_coe", pool_1_coe);
        f_pool_1_save();
    }

    /**
     * Lowers kinds zomb_kind down to 0 by 5 each while above 20, so 25 becomes 20 and 20 stays;
     * kinds above zomb_kind are untouched. zomb_kind must be 0..9, and this code has no try, so a
     * bad index throws to the caller.
     */
    public static void f_pool_1_coe_decrease(int zomb_kind) {
        for (int i = zomb_kind; i >= 0; i--) {
            if (pool_1_coe[i] > 20) {
                pool_1_coe[i] -= 5;
            }
        }
        Func.f_log_array("pool_1_coe", pool_1_coe);
        f_pool_1_save();
    }

    /**
     * Writes all ten coefficients in one commit; failures are swallowed silently.
     */
    public static void f_pool_1_save() {
        try {
            for (int i = 0; i < pool_1_coe.length; i++) {
                Glb.sp_ed.putInt(DataManageUser.f_prefix() + "pool_1_coe_" + i, pool_1_coe[i]);
            }
            Glb.sp_ed.commit();
        } catch (Exception e) {
        }
    }

    public static void f_pool_1_load() {
        try {
            for (int i = 0; i < pool_1_coe.length; i++) {
                // Missing keys default to 100, a neutral factor of 1.00.
                pool_1_coe[i] = Glb.sp.getInt(DataManageUser.f_prefix() + "pool_1_coe_" + i, 100);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same conversion as f_pool_1_get_coe, over the pool_5 coefficients.
     */
    public static float f_pool_5_get_coe(int zomb_type) {
        return pool_5_coe[zomb_type] / 100f;
    }

    /**
     * Same two-decimal average as the pool_1 version, also assuming ten entries.
     */
    public static float f_pool_5_get_coe() {
        float total = 0;
        for (int i = 0; i < pool_5_coe.length; i++) {
            total += pool_5_coe[i];
        }
        return new BigDecimal(total / 100f / 10).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Same +5 step with a cap of 200 as f_pool_1_coe_increase, then logs and saves pool_5.
     */
    public static void f_pool_5_coe_increase() {
        for (int i = 0; i < pool_5_coe.length; i++) {
            if (pool_5_coe[i] < 200) {
                pool_5_coe[i] += 5;
            }
        }
        Func.f_log_array("pool_5_coe", pool_5_coe);
        f_pool_5_save();
    }

    /**
     * Same -5 step with a floor of 20, applied to kinds zomb_kind down to 0; zomb_kind must be
     * 0..9.
     */
    public static void f_pool_5_coe_decrease(int zomb_kind) {
        for (int i = zomb_kind; i >= 0; i--) {
            if (pool_5_coe[i] > 20) {
                pool_5_coe[i] -= 5;
            }
        }
        Func.f_log_array("pool_5_coe", pool_5_coe);
        f_pool_5_save();
    }

    /**
     * Writes all ten pool_5 coefficients in one commit; failures are swallowed.
     */
    public static void f_pool_5_save() {
        try {
            for (int i = 0; i < pool_5_coe.length; i++) {
                Glb.sp_ed.putInt(DataManageUser.f_prefix() + "pool_5_coe_" + i, pool_5_coe[i]);
            }
            Glb.sp_ed.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Loads with default 100 per kind and, unlike f_pool_1_load, logs the loaded array.
     */
    public static void f_pool_5_load() {
        try {
            for (int i = 0; i < pool_5_coe.length; i++) {
                pool_5_coe[i] = Glb.sp.getInt(DataManageUser.f_prefix() + "pool_5_coe_" + i, 100);
            }
            Func.f_log_array("pool_5_coe", pool_5_coe);
        } catch (Exception e) {
        }
    }

    //罐子小游戏
    //-------------------------------------
    public static void f_pot_save() {
        // These mini-game saves have no try, so an exception from the editor reaches the caller.
        Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_pot_stage_completed, Glb.pot_stage_completed);
        Glb.sp_ed.commit();
    }

    public static void f_pot_load() {
        // Defaults to 1 when no pot progress is stored.
        Glb.pot_stage_completed = Glb.sp.getInt(DataManageUser.f_prefix() + key_pot_stage_completed, 1);
    }

    //配对小游戏
    //-------------------------------------
    public static void f_pairmatch_save() {
        // Stores the pair-match progress value under the user prefix; like the pot save it has no
        // try.
        Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_pairmatch_difficulty_completed, Glb.pairmatch_difficulty_completed);
        Glb.sp_ed.commit();
    }

    public static void f_pairmatch_load() {
        // Defaults to -1 when no pair-match progress is stored.
        Glb.pairmatch_difficulty_completed = Glb.sp.getInt(DataManageUser.f_prefix() + key_pairmatch_difficulty_completed, -1);
    }

    //植物连连看
    //-------------------------------------
    public static void f_lianliankan_save() {
        // Stores the lianliankan progress value under the user prefix, with no exception handling.
        Glb.sp_ed.putInt(DataManageUser.f_prefix() + key_lianliankan_difficulty_completed, Glb.lianliankan_difficulty_completed);
        Glb.sp_ed.commit();
    }

    public static void f_lianliankan_load() {
        // Defaults to -1 when no lianliankan progress is stored.
        Glb.lianliankan_difficulty_completed = Glb.sp.getInt(DataManageUser.f_prefix() + key_lianliankan_difficulty_completed, -1);
    }

    //排行榜
    //---------------------------------------

    private static final String key_rank_name = "rank_name";
    private static final String key_rank_score = "rank_score";
    private static final String key_rank_record_num = "rank_record_num";
    /**
     * Seven ranking tables indexed by level 0..6; the slots stay null until f_rank_ini fills them,
     * so rank calls before it throw.
     */
    private static cls_rank[] ranks = new cls_rank[7];

    /**
     * One table kept as parallel lists: entry i of lst_name belongs with entry i of lst_score,
     * ordered by descending score and held to at most 7 entries.
     */
    private static class cls_rank {
        List<String> lst_name = new ArrayList<>();
        List<Integer> lst_score = new ArrayList<>();
    }

    /**
     * Creates empty tables for all seven levels; calling it again discards any ranks already in
     * memory.
     */
    public static void f_rank_ini() {
        for (int i = 0; i < 7; i++) {
            ranks[i] = new cls_rank();
        }
    }

    /**
     * @return 返回记录索引　-1表示没上榜
     */
    public static int f_rank_put_score(int level, String name, int score) {
        // Finds the first entry with a strictly lower score, so ties rank after existing records.
        // Example: scores [500, 300, 300] and a new 300 give i = 3, placing it last; a new 400
        // gives i = 1.
        int i;
        for (i = 0; i < ranks[level].lst_score.size(); i++) {
            if (score <= ranks[level].lst_score.get(i)) {
                continue; //比当前这个高就break
            }
            break;
        }
        // When all 7 slots hold scores at least as high, the scan ends at 7 and the score is
        // rejected with -1 without saving.
        if (i < 7) {
            ranks[level].lst_name.add(i, name);
            ranks[level].lst_score.add(i, score);
            // Inserting into a full table pushes the lowest record to index 7, which is removed
            // from both lists to keep them aligned.
            if (ranks[level].lst_score.size() > 7) {
                ranks[level].lst_name.remove(7);
                ranks[level].lst_score.remove(7);
            }
            f_rank_save();
        } else {
            i = -1;
        }
        return i;
    }

    /**
     * @return 返回记录索引　-1表示没上榜
     */
    public static int f_rank_put_score(int level, int score) {
        // An empty user name is stored as "default", the same fallback the loader uses for a
        // missing name.
        String name = DataManageUser.f_get_name();
        if (name.equals("")) {
            name = "default";
        }
        return f_rank_put_score(level, name, score);
    }

    /**
     * Number of stored records for the level, from 0 to 7; valid indexes for the getters below run
     * up to this count minus one.
     */
    public static int f_rank_get_num(int level) {
        return ranks[level].lst_name.size();
    }

    /**
     * index must be below f_rank_get_num(level), or the list get throws.
     */
    public static String f_rank_get_name(int level, int index) {
        return ranks[level].lst_name.get(index);
    }

    /**
     * Returns the score that pairs with the name at the same index.
     */
    public static int f_rank_get_score(int level, int index) {
        return ranks[level].lst_score.get(index);
    }

    /**
     * Rank keys carry no user prefix, so all profiles share these tables. Every call rewrites the
     * count and every entry for all seven levels in one commit.
     */
    public static void f_rank_save() {
        try {
            for (int i = 0; i < 7; i++) {
                Glb.sp_ed.putInt(key_rank_record_num + "_" + i, ranks[i].lst_name.size());
                for (int j = 0; j < ranks[i].lst_name.size(); j++) {
                    Glb.sp_ed.putString(key_rank_name + "_" + i + "_" + j, ranks[i].lst_name.get(j));
                    Glb.sp_ed.putInt(key_rank_score + "_" + i + "_" + j, ranks[i].lst_score.get(j));
                }
            }
            Glb.sp_ed.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void f_rank_load() {
        try {
            // Each table is cleared, then rebuilt from its stored count; keys past that count are
            // ignored, and missing names read as "default" and missing scores as 0.
            for (int i = 0; i < 7; i++) {
                int num = Glb.sp.getInt(key_rank_record_num + "_" + i, 0);
                ranks[i].lst_name.clear();
                ranks[i].lst_score.clear();
                for (int j = 0; j < num; j++) {
                    String name = Glb.sp.getString(key_rank_name + "_" + i + "_" + j, "default");
                    int score = Glb.sp.getInt(key_rank_score + "_" + i + "_" + j, 0);
                    ranks[i].lst_name.add(name);
                    ranks[i].lst_score.add(score);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
