/*
 * Reads and writes the app's small persisted data: bundled asset text, private internal files
 * holding JSON, and values in the shared preferences file named myapp. Readers join lines with no
 * separator and return an empty string when nothing could be read. Writers serialize through
 * AppContext.json and replace the whole file on each call. writeFavoriteList and saveMyLocation
 * are thin wrappers that fix the file names favorite and myLocation.
 */
package vn.solterix.searchplace.util;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import vn.solterix.searchplace.model.Place;

public class FileStorage  {

	public static String readAssetFile(String name) {
		String text = "", line = "";
		try {
			InputStream is = AppContext.context.getAssets().open(name);
			InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			// readLine drops line terminators, so a file holding a, a newline, then b comes back
			// as ab.
			while ((line = bufferedReader.readLine()) != null)
				text += line;
			inputStreamReader.close();
			bufferedReader.close();
		}
		catch (Exception e) {
			AppUtil.logException(e);
			// On any failure the method logs, calls throwIllegalArgument, and if that returns,
			// yields an empty string.
			AppUtil.throwIllegalArgument("FileStorage::readAssetFile");
			text = "";
		}
		return text;
	}
	
	public static String readInternalFile(Activity activity,String name) {
		String text = "", line = "";
		try {
			FileInputStream is= activity.openFileInput(name);
			// Unlike readAssetFile, no charset is given, so the platform default decodes the
			// bytes.
			InputStreamReader inputStreamReader = new InputStreamReader(is);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			while ((line = bufferedReader.readLine()) != null)
				text += line;
			inputStreamReader.close();
			bufferedReader.close();
		}
		catch (FileNotFoundException e) {
			AppUtil.logException(e,false);
		}
		catch (Exception e) {
			AppUtil.logException(e,false);
			AppUtil.throwIllegalArgument("FileStorage::readInternalFile");
			text = "";
		}
		return text;
	}
	
	public static void writeJsonToInternalFile(Activity activity,String fileName,Object obj) {
		try {
			File file=activity.getFileStreamPath(fileName);
			FileOutputStream fileOutput=null;
			if(file.exists()){
				// MODE_PRIVATE truncates an existing file, so each call replaces the previous
				// content rather than appending to it.
				fileOutput=activity.openFileOutput(fileName, android.content.Context.MODE_PRIVATE);
			}else if(file.createNewFile()){
				fileOutput=activity.openFileOutput(fileName, android.content.Context.MODE_PRIVATE);
			}else{
				AppUtil.throwIllegalArgument("writeJsonToInternalFile::cannot create file in internal store");
			}
			// An empty string is the marker for no data: it writes zero bytes, leaving an empty
			// file instead of JSON.
			if(!obj.equals("")){
				String str = AppContext.json.toJson(obj);
				// Line breaks are stripped so the stored JSON is a single line, which the readers,
				// joining lines without separators, get back unchanged.
				str=str.replaceAll("\\r\\n|\\r|\\n", "");
				str=str.replace("\r\n","");
				str=str.replace("\n","");
				DebugLog.log("","writeJsonToInternalFile:str=" + str);
				fileOutput.write(StringCodec.decode(StringCodec.encode(str)).getBytes());
			}else{
				fileOutput.write("".getBytes());
			}
			
			fileOutput.close();			
		}catch(Exception e){
			AppUtil.logException(e);
			AppUtil.throwIllegalArgument("FileStorage::writeJsonToInternalFile");
		}
	}
	
	public static void writeFavoriteList(Activity activity, ArrayList<Place> listPlace) {
		DebugLog.log("", "writeFavoriteList:listPlace = " + listPlace.size());
		// An empty list is passed as the empty-string marker, so clearing the favourites leaves an
		// empty file, not [].
		writeJsonToInternalFile(activity, "favorite",listPlace.size()==0?"":listPlace);
	}
	
	//Save preferences
	public static void saveFloatPref(Activity activity,String key, float value) {
		SharedPreferences settings = activity.getSharedPreferences("myapp",android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		editor.putFloat(key, value);		
		// commit writes synchronously on the calling thread, and its success result is ignored.
		editor.commit();
	}

	//Load preferences
	public static float loadFloatPref(Activity activity,String key, float def) {
		SharedPreferences settings =activity.getSharedPreferences("myapp",android.content.Context.MODE_PRIVATE);
		return settings.getFloat(key, def);
	}
	
	//Save boolean preferences
	public static void saveBooleanPref(Activity activity, String key, boolean value) {
		SharedPreferences settings =activity.getSharedPreferences("myapp",android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);		
		editor.commit();
	}

	//Load boolean preferences
	public static boolean loadBooleanPref(Activity activity,String key, boolean def) {
		SharedPreferences settings =activity.getSharedPreferences("myapp",android.content.Context.MODE_PRIVATE);
		return settings.getBoolean(key, def);
	}
	
	public static void saveMyLocation(Activity activity,Place place){
		FileStorage.writeJsonToInternalFile(activity, "myLocation", place);
	}
}
