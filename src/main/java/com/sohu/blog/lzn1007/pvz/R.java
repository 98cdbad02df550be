package com.sohu.blog.lzn1007.pvz;

/**
 * Wrapper class for all resources
 */
public final class R {
	public static final class id {
		public static final int RelativeLayout01 = 0x7f060000;
	}
	public static final class layout {
		public static final int end = 0x7f030000;
		public static final int main = 0x7f030001;
	}
	public static final class attr {
	}
	public static final class drawable {
		public static final int icon = 0x7f020012;
        public static final int bk1 = 0x7f020002;
        public static final int bk2 = 0x7f020003;
        public static final int bullet_0 = 0x7f020005;
        public static final int bullet_1 = 0x7f020006;
        public static final int bullet_2 = 0x7f020007;
        public static final int bullet_3 = 0x7f020008;
        public static final int bullet_4 = 0x7f020009;
        public static final int bullet_5 = 0x7f02000a;
        public static final int bullet_6 = 0x7f02000b;
        public static final int bullet_7 = 0x7f02000c;
        public static final int button3 = 0x7f02000d;
        public static final int button4 = 0x7f02000e;
        public static final int ice = 0x7f020011;
        public static final int menu_bn = 0x7f020013;
        public static final int menu_bn_quit = 0x7f020014;
        public static final int numbers_black = 0x7f020019;
        public static final int numbers_green = 0x7f02001a;
        public static final int plant_0 = 0x7f02001b;
        public static final int plant_1 = 0x7f02001c;
        public static final int plant_2 = 0x7f020027;
        public static final int plant_3 = 0x7f02002f;
        public static final int plant_4 = 0x7f020030;
        public static final int plant_5 = 0x7f020031;
        public static final int plant_6 = 0x7f020032;
        public static final int plant_7 = 0x7f020033;
        public static final int plant_8 = 0x7f020034;
        public static final int plant_9 = 0x7f020035;
        public static final int plant_10 = 0x7f02001d;
        public static final int plant_11 = 0x7f02001e;
        public static final int plant_12 = 0x7f02001f;
        public static final int plant_13 = 0x7f020020;
        public static final int plant_14 = 0x7f020021;
        public static final int plant_15 = 0x7f020022;
        public static final int plant_16 = 0x7f020023;
        public static final int plant_17 = 0x7f020024;
        public static final int plant_18 = 0x7f020025;
        public static final int plant_19 = 0x7f020026;
        public static final int plant_20 = 0x7f020028;
        public static final int plant_21 = 0x7f020029;
        public static final int plant_22 = 0x7f02002a;
        public static final int plant_23 = 0x7f02002b;
        public static final int plant_24 = 0x7f02002c;
        public static final int plant_25 = 0x7f02002d;
        public static final int plant_26 = 0x7f02002e;
        public static final int quit = 0x7f020096;
        public static final int seedpackets = 0x7f020098; //卡片
        public static final int selected_plant_zone = 0x7f02009b;
        public static final int shovel = 0x7f02009c;
        public static final int shovel_bk = 0x7f02009d;
        public static final int sun = 0x7f0200a1;
        public static final int sunbank = 0x7f0200a2;
        public static final int tombstone = 0x7f0200a3;
        public static final int zomb_0 = 0x7f0200a6;
        public static final int zomb_1 = 0x7f0200a7;
        public static final int zomb_2 = 0x7f0200ae;
        public static final int zomb_3 = 0x7f0200af;
        public static final int zomb_4 = 0x7f0200b0;
        public static final int zomb_5 = 0x7f0200b1;
        public static final int zomb_6 = 0x7f0200b2;
        public static final int zomb_7 = 0x7f0200b3;
        public static final int zomb_8 = 0x7f0200b4;
        public static final int zomb_9 = 0x7f0200b5;
        public static final int zomb_10 = 0x7f0200a8;
        public static final int zomb_11 = 0x7f0200a9;
        public static final int zomb_12 = 0x7f0200aa;
        public static final int zomb_13 = 0x7f0200ab;
        public static final int zomb_14 = 0x7f0200ac;
        public static final int zomb_15 = 0x7f0200ad;
        //僵尸死亡图片
        public static final int zomb_d_0 = 0x7f0200b6;
        public static final int zomb_d_1 = 0x7f0200b7;
        public static final int zomb_d_2 = 0x7f0200b8;
        public static final int zombhead = 0x7f0200b9;
        
        public static final int pvz_end_bk = 0x7f02003b;
        public static final int pvz_locked = 0x7f020051;
        public static final int menu_dlg = 0x7f020016;
        public static final int menu_checked = 0x7f020015;
        public static final int menu_unchecked = 0x7f020017;
        public static final int vibrator_on = 0x7f0200a5;
        public static final int vibrator_off = 0x7f0200a4;
        
        public static final int pvz_map_hole = 0x7f020052;
        public static final int pvz_ladder = 0x7f020042;
        
        public static final int pot1 = 0x7f020036;
        public static final int pot2 = 0x7f020037;
        public static final int pvz_flowerpot = 0x7f02003c;
        
        public static final int pvz_mode_adventure = 0x7f020053;
        public static final int pvz_select_mode_user = 0x7f02007c;
        public static final int pvz_select_mode_bk = 0x7f02007b;
        public static final int pvz_select_survive_mode = 0x7f02007f;
        public static final int pvz_select_stage_icon = 0x7f02007d;
        public static final int pvz_stage_no = 0x7f02008c;
        public static final int pvz_stage_yes = 0x7f02008d;
        
        public static final int pvz_select_stage_locked = 0x7f02007e;
        
        public static final int pvz_star_0 = 0x7f02008e;
        public static final int pvz_star_1 = 0x7f02008f;
        public static final int pvz_star_2 = 0x7f020090;
        public static final int pvz_star_3 = 0x7f020091;
        
        public static final int pvz_list_title_0 = 0x7f020049;
        public static final int pvz_list_title_1 = 0x7f02004a;
        public static final int pvz_list_title_2 = 0x7f02004b;
        public static final int pvz_list_title_3 = 0x7f02004c;
        public static final int pvz_list_title_4 = 0x7f02004d;
        public static final int pvz_list_title_5 = 0x7f02004e;
        public static final int pvz_list_title_6 = 0x7f02004f;
        public static final int pvz_list_title_day = 0x7f020050;
        public static final int pvz_mode_adventure_transition = 0x7f020054;
        public static final int pvz_shop_bk = 0x7f020083; //商店背景
        public static final int pvz_shop_free_gold = 0x7f020086;//免费得金币
        public static final int pvz_more_software = 0x7f020055;//更多软件
        public static final int pvz_list_bn_next = 0x7f020047; //按钮 - 下一页
        public static final int pvz_list_bn_pre = 0x7f020048;  //按钮 - 上一页
        public static final int pvz_txt_garden_add_gold = 0x7f020092; //庭院 - 增加金币
        public static final int pvz_garden_tool = 0x7f02003f; //庭院 - 工具
        public static final int pvz_shop_bug_spray = 0x7f020084; //商店 - 杀虫剂
        public static final int pvz_shop_fertilizer = 0x7f020085; //商店 - 肥料
        public static final int pvz_txt_garden_new_plant = 0x7f020093; //庭院 - 更多植物
        public static final int pvz_plant_select = 0x7f02005f; //选择植物
        public static final int pvz_garden_bk = 0x7f02003d; //庭院 - 背景图
        public static final int pvz_garden_sprout_1 = 0x7f02003e;
        public static final int pvz_plant_txt_1 = 0x7f020060;
        public static final int pvz_plant_txt_2 = 0x7f02006b;
        public static final int pvz_plant_txt_3 = 0x7f02006e;
        public static final int pvz_plant_txt_4 = 0x7f02006f;
        public static final int pvz_plant_txt_5 = 0x7f020070;
        public static final int pvz_plant_txt_6 = 0x7f020071;
        public static final int pvz_plant_txt_7 = 0x7f020072;
        public static final int pvz_plant_txt_8 = 0x7f020073;
        public static final int pvz_plant_txt_9 = 0x7f020074;
        public static final int pvz_plant_txt_10 = 0x7f020061;
        public static final int pvz_plant_txt_11 = 0x7f020062;
        public static final int pvz_plant_txt_12 = 0x7f020063;
        public static final int pvz_plant_txt_13 = 0x7f020064;
        public static final int pvz_plant_txt_14 = 0x7f020065;
        public static final int pvz_plant_txt_15 = 0x7f020066;
        public static final int pvz_plant_txt_16 = 0x7f020067;
        public static final int pvz_plant_txt_17 = 0x7f020068;
        public static final int pvz_plant_txt_18 = 0x7f020069;
        public static final int pvz_plant_txt_19 = 0x7f02006a;
        public static final int pvz_plant_txt_20 = 0x7f02006c;
        public static final int pvz_plant_txt_21 = 0x7f02006d;
        
        
        
        public static final int pvz_blast_0 = 0x7f020038; //爆炸图
       
        public static final int pvz_gold_can = 0x7f020040;
        
        public static final int achieve_mark = 0x7f020000;
        
        public static final int mode_pot=0x7f020018;  //模式 -> 花盆
        
        public static final int bk_pot_mode=0x7f020004;
        
        public static final int pvz_portal_0 = 0x7f020079; //传送门背景     	
        public static final int pvz_portal_1 = 0x7f02007a;

        public static final int hamers = 0x7f020010;
        
        public static final int pvz_lianliankan_seedpackets = 0x7f020043; //小游戏 -> 连连看 -> 卡牌
        public static final int pvz_lianliankan_txt = 0x7f020044;
        
        public static final int pvz_pairmatch_seedpackets = 0x7f02005d;
        public static final int pvz_pairmatch_txt = 0x7f02005e;
        
        public static final int pvz_conveyor_belt_bk = 0x7f02003a; //传送带的背景图
        
        public static final int pvz_zombseeds = 0x7f020095;
        
        public static final int pvz_sprout_needs = 0x7f02008a;
        public static final int pvz_lily_pad_quadrate = 0x7f020045; //荷叶
        
        public static final int pvz_slot_bonus_txt_0 = 0x7f020087; //老虎机奖励
        public static final int pvz_slot_bonus_txt_2 = 0x7f020088;
        public static final int pvz_slot_bonus_txt_3 = 0x7f020089;
        
        public static final int slotmachinebody = 0x7f0200a0; //老虎机 -> 主图
        public static final int slotmachine_handle_up = 0x7f02009f; //老虎机 -> 把手
        public static final int slotmachine_handle_down = 0x7f02009e;
        
        public static final int select_mini_game = 0x7f02009a; 
        
        public static final int pvz_numbers_white = 0x7f020056; //白色的数字
        
        public static final int flagmeter = 0x7f02000f;
        
        public static final int seedstore = 0x7f020099;
        public static final int seedbank = 0x7f020097;
        public static final int pvz_list_bk = 0x7f020046;
       
        public static final int pvz_sentence_0 = 0x7f020080;
        public static final int pvz_sentence_1 = 0x7f020081;
        public static final int pvz_sentence_2 = 0x7f020082;
        
        public static final int pvz_wallnut_bowlingstripe = 0x7f020094;
        public static final int pvz_brain = 0x7f020039;
        
        public static final int pvz_i_zomb_select_stage = 0x7f020041;
        public static final int pvz_sprouts = 0x7f02008b;
        
        public static final int pvz_pool_bk = 0x7f020075;
        public static final int pvz_online_download_bn = 0x7f020057;
        public static final int pvz_online_status_0 = 0x7f020058;
        public static final int pvz_online_status_1 = 0x7f020059;
        public static final int pvz_online_status_2 = 0x7f02005a;
        public static final int pvz_online_status_3 = 0x7f02005b;
        public static final int pvz_online_status_4 = 0x7f02005c;
        public static final int pvz_pool_bk_water = 0x7f020078;
        public static final int pvz_pool_bk_edge_up= 0x7f020077;
        public static final int pvz_pool_bk_edge_down = 0x7f020076;
        
        public static final int alphabets = 0x7f020001;
        
	}
	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int web_blog = 0x7f050001;
		public static final int web_more_software = 0x7f050002;
		public static final int str_ok = 0x7f050003;
		public static final int str_cancel = 0x7f050004;
		public static final int str_alert = 0x7f050005;
		public static final int str_add = 0x7f050006;
		public static final int str_send_message = 0x7f050007;
		public static final int str_score = 0x7f050008;
		public static final int str_pair_num = 0x7f050009;
		public static final int str_visit_blog = 0x7f05000a;
		public static final int str_more_software = 0x7f05000b;	
		public static final int msg_quit = 0x7f05000c;
		public static final int msg_restart = 0x7f05000d;
		public static final int msg_no_del_default = 0x7f05000e;	
		public static final int msg_name_blank = 0x7f05000f;	
		public static final int msg_name_alphabet_number = 0x7f050010;	
		public static final int msg_name_exist = 0x7f050011;	
		public static final int msg_stage_complete = 0x7f050012;	
		public static final int msg_need_complete_easy = 0x7f050013;
		public static final int msg_need_complete_normal = 0x7f050014;
		public static final int msg_stage_require_sun = 0x7f050015;
		public static final int msg_wy_online_explain = 0x7f050016;
		public static final int msg_challenge_select_plant = 0x7f050017;	
		public static final int msg_garden_give_plants = 0x7f050018;	
		public static final int msg_bought_fertilizer = 0x7f050019;	
		public static final int msg_bought_bug_spray = 0x7f05001a;	
		public static final int msg_not_enough_bug_spray = 0x7f05001c;	
		public static final int msg_not_enough_fertilizer = 0x7f05001b;	
		public static final int msg_auto_collect_remain = 0x7f05001d;	
		public static final int msg_buy_auto_collect = 0x7f05001e;	
		public static final int msg_unlock_stage_by_gold = 0x7f05001f;	
		public static final int msg_unlock_stage_not_enough = 0x7f050020;	
		public static final int msg_not_enough_sun = 0x7f050021;
		public static final int msg_put_zomb_right = 0x7f050022;
		public static final int msg_pool_1_start = 0x7f050023;
		public static final int msg_changed_difficulty_coe = 0x7f050024;
		public static final int msg_stage_fail = 0x7f050025;
		public static final int msg_back_2_main = 0x7f050026;
		public static final int msg_best_score = 0x7f050027;
		public static final int msg_new_version = 0x7f050028;
		public static final int msg_help = 0x7f050029;
		
	}
    public static final class raw {
    	public static final int crazydave =  0x7f040000;
    	public static final int pot_crack =  0x7f040001; 	
    }
}
