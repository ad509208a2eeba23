package com.jalteVik.HiMaster.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone helpers: call a number, open an SMS to a number with the text filled in, and read the
 * phone's contacts (READ_CONTACTS).
 */
public class PhoneUtil {

	public static class ContactBean {
		public String peopleName;
		public String phoneNumber;
	}

	public void call(Activity activity, String tel) {
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
	}

	public void sendSms(String to, String text, Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
		intent.putExtra("sms_body", text);
		context.startActivity(intent);
	}

	/** One entry per phone number, with the name of the contact it belongs to. */
	public List<ContactBean> getPhone(Context context) {
		List<ContactBean> list = new ArrayList<ContactBean>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			ContactBean bean = new ContactBean();
			bean.peopleName = cursor.getString(0);
			bean.phoneNumber = cursor.getString(1);
			list.add(bean);
		}
		cursor.close();
		return list;
	}
}
