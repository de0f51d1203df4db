/*
 * Android's contacts provider merges raw contacts into contacts with ids of their own; this stub
 * makes no such merge, so each raw contact is its own contact with the same id.
 */
package provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

/**
 * Stand-in for the device's contacts provider (Robolectric has none), on an in-memory SQLite
 * database. Contacts are made through the real API: a raw contact, then its data rows (name, phone,
 * photo). A contact's id is its raw contact's id. It answers the contacts, raw contacts, data and
 * phone queries, the phone filter and a contact's photo, running the caller's selection and sort
 * order as given.
 */
public class ContactsProvider extends ContentProvider
{
	private static final int CONTACTS = 1;
	private static final int CONTACT_PHOTO = 2;
	private static final int RAW_CONTACTS = 3;
	private static final int DATA = 4;
	private static final int PHONES = 5;
	private static final int PHONES_FILTER = 6;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
		MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/filter/*", PHONES_FILTER);
	}

	private static final String DATA_ROWS = "SELECT *, raw_contact_id AS contact_id FROM data";
	private static final String CONTACT_ROWS = "SELECT r._id AS _id,"
			+ " (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = ?) AS display_name,"
			+ " (SELECT MIN(_id) FROM data WHERE raw_contact_id = r._id AND mimetype = ? AND data15 IS NOT NULL) AS photo_id,"
			+ " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = ?) AS has_phone_number"
			+ " FROM raw_contacts r";

	private SQLiteDatabase mDb;

	@Override
	public boolean onCreate()
	{
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		mDb.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " mimetype TEXT, data1 TEXT, data15 BLOB, is_super_primary INTEGER)");
		return true;
	}

	// Runs the caller's projection, selection and sort order over the rows that the URI names.
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		String from;
		String[] fromArgs;
		switch (MATCHER.match(uri))
		{
		case CONTACTS:
			from = CONTACT_ROWS;
			fromArgs = new String[] { StructuredName.CONTENT_ITEM_TYPE, Photo.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE };
			break;
		case CONTACT_PHOTO:
			from = DATA_ROWS + " WHERE raw_contact_id = ? AND mimetype = ? AND data15 IS NOT NULL";
			fromArgs = new String[] { uri.getPathSegments().get(1), Photo.CONTENT_ITEM_TYPE };
			break;
		case RAW_CONTACTS:
			from = "SELECT _id, _id AS contact_id FROM raw_contacts";
			fromArgs = new String[0];
			break;
		case DATA:
			from = DATA_ROWS;
			fromArgs = new String[0];
			break;
		case PHONES:
			from = DATA_ROWS + " WHERE mimetype = ?";
			fromArgs = new String[] { Phone.CONTENT_ITEM_TYPE };
			break;
		case PHONES_FILTER:
			from = DATA_ROWS + " WHERE mimetype = ? AND data1 = ?";
			fromArgs = new String[] { Phone.CONTENT_ITEM_TYPE, uri.getLastPathSegment() };
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String sql = "SELECT " + (projection == null ? "*" : TextUtils.join(", ", projection)) + " FROM (" + from + ")"
				+ (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection)
				+ (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
		String[] args = fromArgs;
		if (selectionArgs != null)
		{
			args = new String[fromArgs.length + selectionArgs.length];
			System.arraycopy(fromArgs, 0, args, 0, fromArgs.length);
			System.arraycopy(selectionArgs, 0, args, fromArgs.length, selectionArgs.length);
		}
		return mDb.rawQuery(sql, args);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return ContentUris.withAppendedId(uri, mDb.insertOrThrow(tableOf(uri), "_id", values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return mDb.update(tableOf(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return mDb.delete(tableOf(uri), selection, selectionArgs);
	}

	private static String tableOf(Uri uri)
	{
		// Writes reach only the raw contacts and data tables here; the contacts URI, which
		// Android's provider also accepts for update and delete, throws IllegalArgumentException
		// in this stub.
		switch (MATCHER.match(uri))
		{
		case RAW_CONTACTS:
			return "raw_contacts";
		case DATA:
			return "data";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public String getType(Uri uri)
	{
		// Gives null for every URI, where Android's provider returns the MIME type of the URI's
		// rows.
		return null;
	}
}
