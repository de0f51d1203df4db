/*
 * Checks AndroidPersonList against the in-memory contacts provider. Each test adds contacts
 * through the ContentResolver, then reads the helper's paged JSON list, the photo handed to the
 * game (seen through the Toast it shows) and photos written back into the address book.
 */
package com.game.SuperMii;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import provider.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest
{
	private ContentResolver resolver;

	@Before
	public void startWithContactsProvider()
	{
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		resolver = Robolectric.setupActivity(SuperMii.class).getContentResolver();
		// The list is static, so without this a list read in one test would carry into the next.
		AndroidPersonList.s_aPersonList = null;
	}

	private int addContact(String name, String phone, byte[] photo)
	{
		// The provider gives a contact the same id as its raw contact, so this id serves both as
		// raw contact id here and as the contact id the helper reports.
		long rawContactId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		// Name and phone number both go in column data1, which the provider reads as display_name
		// for the name row and matches against the phone filter for the phone row.
		addData(rawContactId, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name);
		if (phone != null)
		{
			addData(rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, phone);
		}
		if (photo != null)
		{
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
			values.put(ContactsContract.Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
			// Photo.PHOTO is column data15; the provider counts a contact as having a photo only
			// while it is not null.
			values.put(Photo.PHOTO, photo);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		}
		return (int) rawContactId;
	}

	private void addData(long rawContactId, String mimeType, String column, String value)
	{
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		values.put(ContactsContract.Data.MIMETYPE, mimeType);
		values.put(column, value);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	private byte[] photoOf(int contactId) throws Exception
	{
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver,
				ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
		// openContactPhotoInputStream gives null when the contact has no photo row, and that null
		// is passed on rather than read.
		return input == null ? null : UtilTool.inputToByte(input);
	}

	// A 6 by 4 PNG image file; its path.
	static String imageFile() throws Exception
	{
		// Shared with ShareTest, which checks the 6 by 4 size after the image reaches Weibo.
		File file = File.createTempFile("image", ".png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	@Test
	public void listsContactsByNameInPages()
	{
		// Data row ids run in insert order: Bob's name is row 1, alice's name row 2 and her photo
		// row 3, which is the photoid expected; contacts without a photo get 0.
		int bob = addContact("Bob", null, null);
		int alice = addContact("alice", null, new byte[] { 1 });
		int carol = addContact("Carol", null, null);
		// A second Bob: the count of 3 and the single Bob entry carrying the first Bob's id show
		// that a repeated name is listed once.
		addContact("Bob", null, null);

		assertEquals(3, AndroidPersonList.GetPersonCount());
		// alice sorts before Bob, so the order ignores case; page 0 of size 2 holds the first two
		// names, page 1 the rest, and page 2 lies past the end and gives an empty array.
		assertEquals("{\"person\":[{\"name\":\"alice\",\"id\":" + alice + ",\"photoid\":3},"
				+ "{\"name\":\"Bob\",\"id\":" + bob + ",\"photoid\":0}]}", AndroidPersonList.GetPersonList(0, 2));
		assertEquals("{\"person\":[{\"name\":\"Carol\",\"id\":" + carol + ",\"photoid\":0}]}",
				AndroidPersonList.GetPersonList(1, 2));
		assertEquals("{\"person\":[]}", AndroidPersonList.GetPersonList(2, 2));
	}

	@Test
	public void handsAContactsPhotoToTheGame()
	{
		int withPhoto = addContact("Ann", null, new byte[] { 1, 2, 3 });
		int withoutPhoto = addContact("Ben", null, null);

		// A contact with no photo row produces no Toast at all.
		AndroidPersonList.getPersonPhoto(withoutPhoto);
		assertEquals(0, ShadowToast.shownToastCount());
		AndroidPersonList.getPersonPhoto(withPhoto);
		assertEquals("photo: 3 bytes", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setsReplacesAndClearsAContactsPhoto() throws Exception
	{
		byte[] oldPhoto = { 1, 2, 3 };
		int ann = addContact("Ann", null, oldPhoto);
		int ben = addContact("Ben", null, null);
		// Loads the helper's list before setAddressBook is called.
		AndroidPersonList.GetPersonCount();
		String image = imageFile();

		AndroidPersonList.setAddressBook(ann, image);
		byte[] newPhoto = photoOf(ann);
		// FF D8 opens a JPEG stream, so the PNG file was stored re-encoded as JPEG, not as given.
		assertEquals((byte) 0xFF, newPhoto[0]);
		assertEquals((byte) 0xD8, newPhoto[1]);
		try (Cursor rows = resolver.query(ContactsContract.Data.CONTENT_URI, null, "mimetype = ?",
				new String[] { Photo.CONTENT_ITEM_TYPE }, null))
		{
			// One photo row in all: Ann's old photo was replaced, not joined by a second row.
			assertEquals(1, rows.getCount());
		}

		AndroidPersonList.setAddressBook(ben, image);
		// The same image gives Ben byte-for-byte the same photo, and getPersonPhoto reads it back
		// at its stored length.
		assertArrayEquals(newPhoto, photoOf(ben));
		AndroidPersonList.getPersonPhoto(ben);
		assertEquals("photo: " + newPhoto.length + " bytes", ShadowToast.getTextOfLatestToast());

		AndroidPersonList.setAddressBook(ann, "");
		assertNull(photoOf(ann));
		// Ann's entry now reports photoid 0, while Ben's reports a photo.
		assertEquals("{\"person\":[{\"name\":\"Ann\",\"id\":" + ann + ",\"photoid\":0},"
				+ "{\"name\":\"Ben\",\"id\":" + ben + ",\"photoid\":1}]}", AndroidPersonList.GetPersonList(0, 10));
	}

	@Test
	public void belowApi14FindsPhotosThroughThePhoneNumber()
	{
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static shared by the whole JVM, so it is restored in finally even when an
		// assert fails; 13 is below API 14.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 13);
		try
		{
			int ann = addContact("Ann", "5550100", new byte[] { 1, 2, 3, 4 });
			int ben = addContact("Ben", null, new byte[] { 5 });

			// Ann's photo is row 3, after her name and phone rows, so she is listed with it; Ben
			// has a photo row too but no phone number, so below API 14 he is listed with 0 and
			// getPersonPhoto shows nothing for him.
			assertEquals("{\"person\":[{\"name\":\"Ann\",\"id\":" + ann + ",\"photoid\":3},"
					+ "{\"name\":\"Ben\",\"id\":" + ben + ",\"photoid\":0}]}", AndroidPersonList.GetPersonList(0, 10));
			AndroidPersonList.getPersonPhoto(ben);
			assertEquals(0, ShadowToast.shownToastCount());
			AndroidPersonList.getPersonPhoto(ann);
			assertEquals("photo: 4 bytes", ShadowToast.getTextOfLatestToast());
		}
		finally
		{
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
