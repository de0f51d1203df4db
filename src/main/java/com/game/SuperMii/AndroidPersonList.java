/*
 * Reads the device address book into a static cache of FriendData records and serves it as paged
 * JSON, as one contact photo at a time, or as a photo write-back. Init must store the activity
 * first, since every content resolver call goes through it. InitPersonList fills s_aPersonList.
 * GetPersonCount and GetPersonList fill it when it is null or empty, while getPersonPhoto and
 * setAddressBook read it as already loaded. Photo bytes are not returned but handed to
 * UtilityHelper.nativeGetPhotoResult. Below Android 4.0 (ICE_CREAM_SANDWICH) the cache also keeps
 * one phone number per contact, which getPersonPhoto uses to find the photo.
 */
package com.game.SuperMii;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidPersonList
{
	private static Activity s_pContext = null;
	/**
	 * Contacts in display-name order with duplicates dropped; shared by every method here, and
	 * null until InitPersonList first runs.
	 */
	static ArrayList<FriendData> s_aPersonList = null;

	public static void Init( Activity pContext )
		{
			s_pContext = pContext;
		}
	/**
	 * Rebuilds the cache in place, so a second call drops earlier entries, including photoId
	 * values written by setAddressBook.
	 */
	public static void  InitPersonList ( )
		{
			 if ( s_aPersonList == null )
			 {
				 s_aPersonList = new ArrayList<FriendData>();
			 }
			 else
			 {
				 s_aPersonList.clear();
			 }
			 // Only older platforms need the phone number, because getPersonPhoto there finds the
			 // photo through a phone lookup instead of the contact id.
			 boolean bCheckPhoneNum = (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH);
			 ContentResolver cr = s_pContext.getContentResolver();
			 Cursor cur;
			 // Rows arrive sorted by localized name, so checkListContain keeps the first of
			 // several same-name contacts in this order.
			 cur = cr.query(ContactsContract.Contacts.CONTENT_URI, 
			       null, null, null, "display_name COLLATE LOCALIZED ASC"); 
			     if (cur.moveToFirst()) {
			  do {  
			  //联系人ID 
			  String contactId = cur.getString(cur 
			          .getColumnIndex(ContactsContract.Contacts._ID)); 
			  // 联系人昵称 
			  
			  String displayName = cur 
			           .getString(cur 
			           .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)); 
			  String strPhoto = cur 
			           .getString(cur 
			           .getColumnIndex(ContactsContract.Contacts.PHOTO_ID)); 
			  if ( contactId == null || contactId.length() == 0 )
			  {
				  // continue inside a do-while still evaluates cur.moveToNext(), so a skipped row
				  // still advances the cursor.
				  continue;
			  }
			  int photoId;
			  // A contact with no photo has a null PHOTO_ID, which is stored as 0.
			  if ( strPhoto == null )
			  {
				  photoId = 0;
			  }
			  else
			  {
				  photoId = Integer.parseInt( strPhoto );
			  }
			  // Any exception from here on, such as a non-numeric id, prints a trace and drops
			  // only this contact; the loop goes on with the next row.
			  try{ 
			  FriendData Fd = new FriendData();
			  Fd.name = displayName;
			  Fd.recordId = Integer.parseInt( contactId );
			  if ( checkListContain( Fd ) )
			  {
				  continue;
			  }
			  // On old platforms photoId stays 0 unless a non-empty phone number is found, so a
			  // contact with PHOTO_ID 17 but no number gets photoId 0.
			  if ( bCheckPhoneNum )
			  {
				  //联系人的电话号码有可能是多个，遍历操作 
				   Fd.photoId = 0;
			         if (cur.getInt(cur 
			           .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) { 
			          Cursor phones = cr.query( 
			            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
			            null, 
			            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, 
			            null, null); 

			          if(phones.moveToFirst()) { 
			           do { 
			            // 遍历所有的电话号码 
			            String phoneNo = phones 
			              .getString(phones 
			              .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
			            // Only the first non-empty number is kept; the break ends the scan of this
			            // contact's numbers.
			            if (phoneNo != null && phoneNo.length() > 0) { 
			               Fd.photoId = photoId;
			               Fd.phoneNum = phoneNo;
			               break;
			            } 
			           } while (phones.moveToNext()); 
			          } 
			          phones.close(); 
			        }
			  }
			  else
			  {
				  Fd.photoId = photoId;
			  }
			  s_aPersonList.add( Fd );
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			  }while (cur.moveToNext()); 
			  } 
			  cur.close(); 
			  }
		/**
		 * Linear scan over the cache, so building the list is quadratic in the contact count. Two
		 * contacts count as the same when either the name or the id matches, so different people
		 * who share a display name collapse into the first one.
		 */
		private static boolean checkListContain( FriendData Data ) 
			{
				boolean bRet = false;
				for ( int i = 0; i < s_aPersonList.size(); i++ )
				{
					FriendData Fd = s_aPersonList.get(i);
					if ( Data.name.equals( Fd.name ) || Data.recordId == Fd.recordId )
					{
						return true;
					}
				}
				return bRet;
			}          
		/**
		 * Also triggers the load when the cache is empty, so an address book with no usable
		 * contacts is queried again on every call.
		 */
		public static int GetPersonCount()
		{
			 if ( s_aPersonList == null || s_aPersonList.size() == 0 )
			 {
				 InitPersonList();
			 }
			 return s_aPersonList.size();
		}
		/**
		 * Returns zero-based page number page of size entries as a "person" array of objects
		 * holding name, id and photoid. For page 2 and size 10 the loop covers indices 20 to 29,
		 * stopping early at the end of the list; a page past the end yields an empty array. Phone
		 * numbers are never included.
		 */
		public static String GetPersonList( int page, int size )
		{
			if ( s_aPersonList == null || s_aPersonList.size() == 0 )
			 {
				 InitPersonList();
			 }
			int nBeginIndex = page * size;
			int nEndIndex = nBeginIndex + size;
             try {
                      JSONObject    personList = new JSONObject();

                      
                      JSONArray  personObjArray = new JSONArray();

                      for (int i = nBeginIndex; i < s_aPersonList.size() && i < nEndIndex; i++)
                      {
                              FriendData Fd = s_aPersonList.get(i);
                              JSONObject personObj = new JSONObject();

                              personObj.put("name", Fd.name);
                              personObj.put("id", Fd.recordId);
                              personObj.put("photoid",Fd.photoId);
                              personObjArray.put(personObj);
                      }
                      personList.put("person", personObjArray);
                      return personList.toString();
              } catch (JSONException ex) {
                      // JSONException is rethrown unchecked, so callers see no checked exception.
                      throw new RuntimeException(ex);
              }
		}
	/**
	 * Sends the photo of the contact with this id to native code through
	 * UtilityHelper.nativeGetPhotoResult, and sends nothing when no photo stream is found.
	 */
	public static void getPersonPhoto( int nPersonId )
	{
		ContentResolver cr = s_pContext.getContentResolver();
		 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		 {
			 String phone = "";
			 // The id is mapped to the phone number cached by InitPersonList; an id that is not in
			 // the cache leaves phone empty, and nothing is sent.
			 for ( int i = 0; i < s_aPersonList.size(); i++ )
				{
					if ( nPersonId == s_aPersonList.get(i).recordId )
					{
						phone = s_aPersonList.get(i).phoneNum;
						break;
					}
				}
			 if ( phone != null && !phone.isEmpty() )
			 {
				 // The first row of the phone filter result decides which contact's photo is read.
				 Uri uriNumber2Contacts= Uri.parse("content://com.android.contacts/data/phones/filter/" + phone); 
				 Cursor cursorCantacts =cr.query(uriNumber2Contacts, null, null, null, null); 

				 if (cursorCantacts.getCount() > 0) { 
					 //说明存在联系人 

					 cursorCantacts.moveToFirst(); 
					 //获取联系人的ID 
					 Long contactID = cursorCantacts.getLong(cursorCantacts.getColumnIndex("contact_id")); 
					 Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID); 
					 InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(s_pContext.getContentResolver(), 
					               uri); 
					
					 cursorCantacts.close();
					 if ( input == null )
					 {
						 return ;
					 }
					 byte[] b;
					 try 
					 {
					    b = UtilTool.inputToByte( input );
					    UtilityHelper.nativeGetPhotoResult( b );
					 } 

					 catch (IOException e1) {
					    e1.printStackTrace();
					 } 


					} 
				 else
				 {
					 cursorCantacts.close();
				 }

			 }
		 }
		 else
		 {
			 Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, nPersonId);
				// The true argument asks for the high-resolution photo when one exists.
				InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri, true);
				if ( input == null )
				{
					return;
				}
				byte[] b;
				try 
				{
				    b = UtilTool.inputToByte( input );
				    UtilityHelper.nativeGetPhotoResult( b );
				} 

				catch (IOException e1) {
				     e1.printStackTrace();
				 } 
		 }

		
	}
	 /**
	  * Writes the image at imagePath as the contact's photo and returns false only when reading or
	  * compressing the image throws. A path with no file behind it leaves avatar null, so the
	  * photo data is written empty. An empty path sets the cached photoId to 0, and any other path
	  * sets it to 1.
	  */
	 public static boolean setAddressBook(int contactId, String imagePath){ 

		   // Stays 0 when contactId is not in the cache, so the queries below then look for
		   // contact id 0.
		   int recordId = 0;
		   for ( int i = 0; i < s_aPersonList.size(); i++ )
			{
				if ( contactId == s_aPersonList.get(i).recordId )
				{
					recordId = s_aPersonList.get(i).recordId;
					s_aPersonList.get(i).photoId = imagePath.isEmpty() ? 0 : 1; 
					break;
				}
			}
	    ContentResolver cr = s_pContext.getContentResolver();
	    byte[] avatar = null;
	    try {
	            File f = new File(imagePath);
	            if (f.exists()) {
	                Bitmap sourceBitmap = BitmapFactory.decodeFile(imagePath);

	                ByteArrayOutputStream os = new ByteArrayOutputStream();
	                // The image is recompressed as JPEG at quality 50, whatever format the source
	                // file has.
	                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);

	                avatar = os.toByteArray();
	            }
	    	}catch (Exception e) {
	    		// An image that cannot be decoded leaves the stored photo as it was.
	    		return false;
	    		}
	    //查询该用户是否已经有头像
	    int rId = -1;
	    int dataId = -1;
	    // Looks for this contact's existing photo data row; when one exists, its row id and raw
	    // contact id are reused and the row is updated in place.
	    String where = ContactsContract.Data.CONTACT_ID + " = " + recordId + " AND " + ContactsContract.Data.MIMETYPE + "==\'" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "\'";
	    Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, null, where, null, null);
	    if(cursor.moveToFirst()){  
	        dataId = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Data._ID));
	        rId = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Data.RAW_CONTACT_ID));
	    }
	    
	    cursor.close();
	    // A new photo row belongs to a raw contact, so one of the contact's raw contacts is looked up.
	    if (dataId < 0) {
	        Cursor rawCursor = cr.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[] { String.valueOf(recordId) }, null);
	        if(rawCursor.moveToFirst()){
	            rId = rawCursor.getInt(rawCursor.getColumnIndexOrThrow(ContactsContract.RawContacts._ID));
	        }
	        rawCursor.close();
	    }
	    ContentValues values = new ContentValues();
	    values.put(ContactsContract.Data.RAW_CONTACT_ID, rId);
	    // IS_SUPER_PRIMARY marks this photo as the contact's default among its rows of this type.
	    values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
	    values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, avatar);
	    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
	    // The update is keyed on the data row id. The insert needs the raw contact id found above,
	    // which stays -1 if the contact has no raw contact.
	    if (dataId >= 0) {
	        cr.update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + " = " + dataId, null);
	    } else {
	        cr.insert(ContactsContract.Data.CONTENT_URI, values);
	    }
	    return true;
	}
	/**
	 * One cached contact: recordId is the contacts _ID, and phoneNum is filled only on old
	 * platforms. photoId holds the PHOTO_ID, or 0, until setAddressBook turns it into a 0 or 1
	 * flag.
	 */
	public static class FriendData
		{
			public int recordId;
			public int photoId;
			public String name;
			public String phoneNum;	
		}
	
}
