/*
 * Keeps ad and recommendation choices as compile-time boolean flags, adds a banner to a caller's
 * layout, and tracks a virtual-money balance along with a running total spent. The two counters
 * live in static fields. Spending moves amounts from the balance into the spent total. f_save or
 * f_save_money writes both counters to Glb's shared-preferences editor, and f_load reads them
 * back.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.tencent.exmobwin.banner.TAdView;

public class Ad {
	//广告选择
	public static final boolean admob_ad=false;
	public static final boolean um_ad=false;
	public static final boolean casee_ad=false;
	public static final boolean wy_ad=false;
	public static final boolean domob_ad=false;
	public static final boolean appconnect_ad=false;
	public static final boolean wooboo_ad=false;
	/**
	 * mobwin_ad is the only ad flag set to true, and it is the only flag f_get_layout reads, so it
	 * alone decides whether a banner is added.
	 */
	public static final boolean mobwin_ad=true;
	public static final boolean guohe_ad=false;
	
	//推荐下载选择
	public static final boolean more_software=true;
	public static final boolean tapjoy_wall=false;
	public static final boolean um_wall=false;
	public static final boolean appconnect_wall=false;
	public static final boolean datouniao_wall=false;
	public static final boolean ad_wall=false;
	
	//推荐有奖选择
	public static final boolean wy_offer=false;
	
	//微云API
	private static final String wy_ad_id="YOUR_WY_AD_ID";
	private static final String wy_appkey="YOUR_WY_APPKEY";
	private static final String wy_secretkey="YOUR_WY_SECRETKEY";
	
	//微云虚拟货币
	private static int virtual_money=0;
	private static int virtual_money_costed=0;

	public static void f_ini(Activity ac){
	}
	
	public static void f_wall_ini(Activity ac){
	}
	
	public static RelativeLayout f_get_layout(Activity ac, RelativeLayout rl){
		try{
			
			// The banner spans the full width, wraps its own height and is pinned to the bottom
			// edge of rl.
			RelativeLayout.LayoutParams lp_ad=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp_ad.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			if(mobwin_ad){
				TAdView tadview=new TAdView(ac);
				rl.addView(tadview,lp_ad);				
			}
		}catch(Exception e){}
			
		// The same rl passed in is returned. Any exception while the banner is created or added is
		// swallowed, so the caller still gets its layout back.
		return rl;
	}
	
	public static void f_finish(Activity ac){
	}

	public static void f_show_ad(Activity ac){
	}

	/************云广告方法**********/
	public static int f_online_query_virtual_money(Context c){
		int money=0;
		return money;
	}

	public static void f_online_spend_virtual_money(Context c, int money){
	}
				
	/****微云广告方法****/
	public static void f_set_virtual_money(int p){
		virtual_money=p;
	}
	
	public static void f_add_virtual_money(int p){
		virtual_money+=p;
	}
	
	public static int f_get_virtual_money(){
		return virtual_money;
	}
	
	public static void f_virtual_money_cost(){
		// Each spend lowers the balance and raises the spent total by the same amount, so their
		// sum stays fixed: balance 10 and cost(3) give 7 and 3.
		virtual_money--;
		virtual_money_costed++;
	}
	
	public static void f_virtual_money_cost(int p){
		virtual_money-=p;
		virtual_money_costed+=p;
	}
	
	public static int f_get_virtual_money_costed(){
		return virtual_money_costed;
	}

	public static void f_reset_virtual_money_costed(){
		virtual_money_costed=0;
	}
	
	public static void f_save(){
		try{
			Glb.sp_ed.putInt("virtual_money", Ad.f_get_virtual_money());
			Glb.sp_ed.putInt("virtual_money_costed", Ad.f_get_virtual_money_costed());
			Glb.sp_ed.commit();
		}catch(Exception e){}
	}
	
	public static void f_save_money(){
		try{
			// Writes the same two keys as f_save, and commits them the same way.
			Glb.sp_ed.putInt("virtual_money", Ad.f_get_virtual_money());
			Glb.sp_ed.putInt("virtual_money_costed", Ad.f_get_virtual_money_costed());
			Glb.sp_ed.commit();
		}catch(Exception e){}
	}
	
	public static void f_load(){
		try{
			// A missing key reads as 0. An exception from the preferences is swallowed, and any
			// counter not yet read keeps its current value.
			virtual_money_costed=Glb.sp.getInt("virtual_money_costed", 0);
			Ad.f_set_virtual_money(Glb.sp.getInt("virtual_money", 0));
		}catch(Exception e){}
	}
	
	/*****推荐下载方法******/
	public static void f_show_more_software(Context c){
		// The page address comes from the web_more_software string resource. Nothing catches a
		// failure here, so a missing viewer for the link reaches the caller.
		Uri uri=Uri.parse(Glb.res.getString(R.string.web_more_software).toString());
		Intent it=new Intent(Intent.ACTION_VIEW, uri);
		c.startActivity(it);
	}
		
}
