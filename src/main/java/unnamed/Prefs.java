/*
 * Persists the app's state on an Android device: small settings go to the default
 * SharedPreferences, while the current user, orders, per-conversation message lists and channel
 * lists are Java-serialized into private app files, and images go to a folder on external storage.
 * Most methods reach a Context through AppUtils.getSession(), so that session must exist before
 * they are called. A location is stored as floats in preferences, and getLocation falls back to
 * that cache when the live fix looks invalid. Read and write errors are mostly logged or
 * swallowed, and they surface as null, empty or default results.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.fennetor.entity.Message;
import com.fennetor.protocol.CsChannel;
import com.welrotra.datatype.DeliverUser;
import com.welrotra.datatype.commerce.Order;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Prefs {

	/**
	 * Holds a single listener, and setLocationListener replaces any earlier one; saveLocation
	 * calls it after every save.
	 */
	public static LocationListener locationListener;
	//应用根目录
	private static final String rootDir = Environment.getExternalStorageDirectory().toString()+"/LJDeliver";
	//缓存目录
	public static final String cacheDir = rootDir + "/cache";
	//持久性数据目录
	public static final String storageDir = rootDir + "/storage";
	public static final String imagesDir = rootDir + "/images";


	public interface LocationListener{
		public void onLocationChanged(double latitude, double longitude);
	}
	
	public static void setLocationListener(LocationListener li){
		locationListener = li;
	}

	/**
	 * Creates the images, cache and storage folders under the external root; the results of mkdirs
	 * are not checked.
	 */
	public static void initDirectories(){
		File file;
		file = new File(imagesDir);
		if(!file.exists()){
			file.mkdirs();
		}
		file = new File(cacheDir);
		if (!file.exists()) {
			file.mkdirs();

			try {
				// The .nomedia marker is made only when the cache folder is newly created, which
				// keeps media scanners from indexing cached files.
				File newFile = new File(file, ".nomedia");
				newFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		file = new File(storageDir);
		if(!file.exists()){
			file.mkdirs();
		}
	}


	public static void setBoolean(String key,boolean f){
		putBoolean(key, f);
	}

	public static boolean getBooleanDefaultTrue(String key){
		return getBooleanOrDefault(key, true);
	}

	public static void clearAppFiles(Context context) {
		deleteFiles(context.getFilesDir(), null);
	}

	/**
	 * Deletes only the direct children of filesDir, and only those whose names contain key when
	 * key is non-null; it does not descend into subfolders, and File.delete fails on a non-empty
	 * folder.
	 */
	private static void deleteFiles(File filesDir, String key) {
		if (filesDir != null && filesDir.exists() && filesDir.isDirectory()) {
			File[] files = filesDir.listFiles();
			for (File file : files) {
				if (key != null) {
					if (!file.getName().contains(key)) {
						continue;
					}
				}

				file.delete();
			}
		}
	}

	public static void clearPreferences(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.clear();
		editor.commit();
	}


	/**
	 * Wipes preferences, the internal files folder and the whole external root tree, so every
	 * value and file written by this class is lost.
	 */
	public static void clearUserData(){
		final Context context = AppUtils.getSession().getContext();
		clearPreferences(context);
		clearAppFiles(context);

		deleteRecursive(rootDir);
	}

	/**
	 * res turns false when the path is missing or a plain file at this level fails to delete; the
	 * results of nested calls are not folded into res. The folder itself is removed only when res
	 * stays true, and that succeeds only if the folder is by then empty.
	 */
	private static boolean deleteRecursive(String path){
		boolean res = true;
		File f = new File(path);
		if (f.exists()) {
			File[] fileList = f.listFiles();
			if (fileList != null) {
				for (File asb: fileList){
					if (asb.isDirectory())
						deleteRecursive(asb.getPath());
					else {
						if(!asb.delete())
							res = false;
					}
				}
			}
		}
		else
			res = false;

		if(res){
			f.delete();
		}

		return res;
	}

	/**
	 * Stores the user as a JSON string wrapped in Java serialization, overwriting the previous
	 * file; it does nothing when no user is signed in.
	 */
	public static void saveUserInfo(){
		DeliverUser user = AppUtils.getCurrentDeliverUser();
		if (user != null) {
			try {
				Context context = AppUtils.getSession().getContext();
				ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput("deliver_user_json", Context.MODE_PRIVATE));
				os.writeObject(DeliverUser.toJson(user));
				os.close();
			} catch (Exception e) {
				Log.e("StorageManager", "saveUserInfo:" + e.getMessage());
			}
		}
	}

	/**
	 * Returns null when the file is missing, holds an empty string or cannot be parsed, because
	 * every failure is caught and logged.
	 */
	public static DeliverUser loadUserInfo(){
		ObjectInputStream is = null;
		DeliverUser user = null;
		try {
			is = new ObjectInputStream(AppUtils.getSession().getContext().openFileInput("deliver_user_json"));
			Object obj = is.readObject();
			String json = null;
			// A non-String object makes the cast throw, and that exception is caught below,
			// leaving user null.
			if (obj != null && (json = (String) obj) != null && json.length() > 0)
				user = DeliverUser.fromJson(json);
		}catch(Exception e){
			Log.e("StorageManager", "loadUserInfo:" + e.getMessage());
		}
		finally{
			if(is != null){
				try{
					is.close();
					is = null;
				}catch(Exception ex){
					is = null;
				}
			}
		}
		return user;
	}

	/**
	 * The whole list is rewritten each time, so the list and every Order in it must be
	 * Serializable or the write fails and is only printed.
	 */
	public static void saveOrders(List<Order> orders) {
		Context context = AppUtils.getSession().getContext();
		try {
			ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput("order_json", Context.MODE_PRIVATE));
			os.writeObject(orders);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cast is unchecked; a missing or unreadable file yields null rather than an empty list.
	 */
	public static List<Order> loadOrders(){
		Context context = AppUtils.getSession().getContext();
		List<Order> orders = null;
		try {
			final ObjectInputStream fileInputStream = new ObjectInputStream(context.openFileInput("order_json"));
			orders = (List<Order>) fileInputStream.readObject();
			fileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orders;
	}

	/**
	 * A null fileName becomes a timestamped .jpg under imagesDir, and the path is returned even
	 * when compressing or writing failed.
	 */
	public static String saveBitmap(Bitmap bmp, String fileName){
		if(fileName == null){
			fileName = imagesDir + "/" + System.currentTimeMillis() + ".jpg";
		}

		try{
			final FileOutputStream out = new FileOutputStream(fileName);
			bmp.compress(Bitmap.CompressFormat.JPEG,100, out);
			out.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return fileName;
	}

	/**
	 * commit writes synchronously on the calling thread; saveStringAsync uses apply to queue the
	 * write instead.
	 */
	public static void saveString(String tag,String value){
		Context context = AppUtils.getSession().getContext();
		try{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(tag, value);
		editor.commit();
		}catch (Exception e) {
			ToastUtils.show("存储失败");
		}
	}

	public static void saveStringAsync(String tag,String value){
		Context context = AppUtils.getSession().getContext();
		try{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(tag, value);
		editor.apply();
		}catch (Exception e) {
			ToastUtils.show("存储失败");
		}
	}

	/**
	 * Returns "" when the key is absent.
	 */
	public static String getString(String tag){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppUtils.getSession().getContext());
		return sp.getString(tag,"");
	}

	public static void saveInt(String tag,int value){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppUtils.getSession().getContext()).edit();
		editor.putInt(tag, value);
		editor.commit();
	}

	public static int getInt(String tag){
		return getIntOrDefault(tag, 0);
	}

	public static void putBoolean(String tag,boolean value){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppUtils.getSession().getContext()).edit();
		editor.putBoolean(tag, value);
		editor.commit();
	}
	
	public static boolean getBoolean(String tag){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppUtils.getSession().getContext());
		return sp.getBoolean(tag,false);
	}

	public static boolean getBooleanOrDefault(String tag, boolean defaultValue){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppUtils.getSession().getContext());
		return sp.getBoolean(tag,defaultValue);
	}

	public static int getIntOrDefault(String tag, int defaultValue){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppUtils.getSession().getContext());
		return sp.getInt(tag, defaultValue);
	}

	public static void saveLong(String tag,long value){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppUtils.getSession().getContext()).edit();
		editor.putLong(tag, value);
		editor.commit();
	}

	public static long getLong(String tag){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppUtils.getSession().getContext());
		return sp.getLong(tag,0L);
	}

	/**
	 * Doubles are stored as floats, which keep about seven significant digits; for a latitude like
	 * 31.2304167, that leaves roughly five decimal places.
	 */
	public static void saveDouble(String tag,double f){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppUtils.getSession().getContext()).edit();
		editor.putFloat(tag, (float) f);
		editor.commit();
	}
	
	/**
	 * Reading a key that was saved with a different type makes SharedPreferences throw
	 * ClassCastException.
	 */
	public static double getDouble(String tag){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppUtils.getSession().getContext());
		return sp.getFloat(tag,0f);
	}
	
	/**
	 * The values are persisted before the listener runs, so a listener that calls
	 * getCachedLocation sees the new point.
	 */
	public static void saveLocation(double lat,double lng,long time){
		saveDouble("LATITUDE", lat);
		saveDouble("LONGITUDE", lng);
		saveLong("LOCATION_TIME", time);
		if(locationListener != null){
			locationListener.onLocationChanged(lat,lng);
		}
	}


	/**
	 * Returns the live fix only when both coordinates have an absolute value of at least 10;
	 * otherwise it returns the cached value, which may be null.
	 */
	public static Double[] getLocation(){
		double latitude = 0.0d;
		double longitude = 0.0d;
		try{
			if(AppUtils.getSession().getLocationClient() != null && AppUtils.getSession().getLocationClient().getLastKnownLocation() != null){
				final BDLocation location = AppUtils.getSession().getLocationClient().getLastKnownLocation();
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		}catch (Exception e) {
		}

		// The zero defaults fail this test, so a missing client or fix falls through to the cache.
		// Example: (31.2, 121.5) is returned directly, while (5.0, 121.5) goes to the cache.
		if (Math.abs(latitude) < 10 || Math.abs(longitude) < 10) {	
			return Prefs.getCachedLocation();//如果当前无法获取到有效地址，从上次保存地址中提取
		} else {
			return new Double[] { Double.valueOf(latitude), Double.valueOf(longitude) };//获取到有效地址了
		}
	}
	
	/**
	 * Returns null when either stored coordinate is 0, or when the saved time is more than 120
	 * seconds old; a saved time of 0 skips the age check.
	 */
	public static Double[] getCachedLocation(){
		Double [] location = null;
		long now = System.currentTimeMillis();
		long time = getLong("LOCATION_TIME");
		double lat = getDouble("LATITUDE");
		double lng = getDouble("LONGITUDE");
		if(lat != 0 && lng != 0){
			if(time != 0)
			{
				// Integer division truncates, so an age of 120999 ms counts as 120 s and is
				// accepted, while 121000 ms is rejected.
				if((now - time) / 1000 <= 60 * 2){
					location = new Double[]{lat,lng};
				}
			}else{
				location = new Double[]{lat,lng};
			}
		}
		return location;
	}

	/**
	 * Each conversation has a file named m_<ioid>_<type>_. The list is read, the message is put at
	 * index 0 so the newest comes first, and the whole list is written back. A missing or
	 * unreadable file starts a fresh list, which then replaces the old content.
	 */
	@SuppressWarnings("unchecked")
	public static void appendMessage(Message message,Long ioid,int type) {
		if(message == null) return;

		Context context = AppUtils.getSession().getContext();

		List<Message> obj = null;
		try {
			FileInputStream fn = context.openFileInput("m_" + ioid + "_" + type + "_");
			if (fn != null) {
				ObjectInputStream fileInputStream = new ObjectInputStream(fn);
				Object object = fileInputStream.readObject();
				obj = (List<Message>) object;
				fileInputStream.close();
			}
		} catch ( Exception e) {
			e.printStackTrace();
		}
		
		if(obj == null){
			obj = new ArrayList<Message>();
		}

		obj.add(0, message);

		try {
			ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput("m_" + ioid + "_" + type + "_", Context.MODE_PRIVATE));
			os.writeObject(obj);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes back an empty list rather than deleting the file; if no list can be read, nothing is
	 * written.
	 */
	public static void clearMessages(Long ioid,int type) {
		Context context = AppUtils.getSession().getContext();

		List<Message> obj = null;
		try {
			FileInputStream fn = context.openFileInput("m_" + ioid + "_" + type + "_");
			if (fn != null) {
				ObjectInputStream fileInputStream = new ObjectInputStream(fn);
				Object object = fileInputStream.readObject();
				obj = (List<Message>) object;
				fileInputStream.close();
			}
		} catch ( Exception e) {
			e.printStackTrace();
		}
		
		if(obj == null) return;
		
		obj.clear();

		try {
			ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput("m_" + ioid + "_" + type + "_", Context.MODE_PRIVATE));
			os.writeObject(obj);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null, not an empty list, when the file is missing or cannot be read.
	 */
	@SuppressWarnings("unchecked")
	public static List<Message> getMessages(Long ioid,int type) {
		Context context = AppUtils.getSession().getContext();

		List<Message> obj = null;
		try {
			ObjectInputStream fn = new ObjectInputStream(context.openFileInput("m_" + ioid + "_" + type + "_"));
			Object object = fn.readObject();
			obj = (List<Message>) object;
			fn.close();
		} catch (Exception e) {
		}

		return obj;
	}

	/**
	 * Overwrites the channel file; failures are silently ignored.
	 */
	public static void saveChannels(List<CsChannel> channels){
		Context context = AppUtils.getSession().getContext();
		try{
			ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput("channel", Context.MODE_PRIVATE));
			os.writeObject(channels);
			os.close();
		}catch (Exception e) {
		}
	}

	/**
	 * Returns null when no channel list has been saved or reading fails.
	 */
	@SuppressWarnings("unchecked")
	public static List<CsChannel> getChannels(){
		Context context = AppUtils.getSession().getContext();
		List<CsChannel> obj = null;
		try {
			ObjectInputStream fn = new ObjectInputStream(context.openFileInput("channel"));
			Object object = fn.readObject();
			obj = (List<CsChannel>) object;
			fn.close();
		} catch (Exception e) {
		}
		return obj;
	}
}
