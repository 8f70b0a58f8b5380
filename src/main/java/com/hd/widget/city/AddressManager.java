/*
 * Reads a bundled SQLite place database (city.sqlite) as a four-level cascade: provinces, cities,
 * zones, scenic spots. Each lookup below the top level takes a name chosen at the level above,
 * reads that row's key column, then lists the child names stored under that key. An unknown name
 * or a failed query gives an empty list, or whatever was read before the failure. Exceptions are
 * only printed.
 */
package com.hd.widget.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AddressManager {
	
	/**
	 * Lazily created shared instance; it holds the one open database handle.
	 */
	private static AddressManager mInstance;
	private SQLiteDatabase db;
	private AssetsDatabaseManager manager;
	
	private AddressManager(Context context){
		AssetsDatabaseManager.initManager(context);
		manager = AssetsDatabaseManager.getManager();
		db = manager.getDatabase("city.sqlite");
	}
	
	public static AddressManager getInstance(Context context){
		// The context is used only on the first call; later callers get the existing instance
		// whatever context they pass.
		if(mInstance==null){
			mInstance = new AddressManager(context);
		}
		return mInstance;
	}

	public List<String> getProvinces(){
		ArrayList<String> list = new ArrayList<String>();
		String sql = "select ProName from T_Province ";
		// One name per province row, in the order the table returns them.
		Cursor cursor = db.rawQuery(sql, null);
		try{
			while(cursor.moveToNext()){
				list.add(cursor.getString(0)); 
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return list; 
	}
	
	public List<String> getCities(String province){
		ArrayList<String> list = new ArrayList<String>();
		// Step one: the province's ProSort value is the key that T_City.ProID is matched against.
		String sql = "select ProSort from T_Province where ProName=?";
		Cursor cursor = db.rawQuery(sql, new String[]{province});
		try{
			cursor.moveToFirst();
			// Returning inside try still runs finally, so the cursor is closed even for an unknown
			// province.
			if (cursor.getCount() == 0) {
				return list;
			}
			// If several provinces share the name, only the first row's key is used.
			String proId = cursor.getString(0);
			if (proId != null) {
				sql = "select CityName from T_City where ProID=?";
				// The first cursor is closed before the variable is reused, because finally closes
				// only the cursor the variable holds at the end.
				cursor.close();
				cursor = db.rawQuery(sql, new String[] { proId });
				while (cursor.moveToNext()) {
					list.add(cursor.getString(0));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return list;
	}
	
	public List<String> getZones(String city){
		ArrayList<String> list = new ArrayList<String>();
		// Same two-step pattern: the city's CitySort value selects rows in T_Zone by CityID.
		String sql = "select CitySort from T_City where CityName=?";
		Cursor cursor = db.rawQuery(sql, new String[]{city});
		try{
			cursor.moveToFirst();
			if (cursor.getCount() == 0) {
				return list;
			}
			String cityId = cursor.getString(0);
			if (cityId != null) {
				sql = "select ZoneName from T_Zone where CityID=?";
				cursor.close();
				cursor = db.rawQuery(sql, new String[] { cityId });
				while (cursor.moveToNext()) {
					list.add(cursor.getString(0));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return list;
	}
	
	public List<String> getScenics(String zone){
		ArrayList<String> list = new ArrayList<String>();
		// Zone name to ZoneID, then scenic names under that ZoneID.
		String sql = "select ZoneID from T_Zone where ZoneName=?";
		Cursor cursor = db.rawQuery(sql, new String[]{zone});
		try{
			cursor.moveToFirst();
			if (cursor.getCount() == 0) {
				return list;
			}
			String zoneId = cursor.getString(0);
			if (zoneId != null) {
				sql = "select ScenicName from T_Scenic where ZoneID=?";
				cursor.close();
				cursor = db.rawQuery(sql, new String[] { zoneId });
				while (cursor.moveToNext()) {
					list.add(cursor.getString(0));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return list;
	}
}
