/*
 * Reads the named asset through the context's AssetManager line by line and joins the lines with
 * no separator, so line breaks are dropped; any exception is printed and yields an empty string.
 */
package com.jalteVik.HiMaster.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssertUtil {
	public static String getFromAssets(String fileName, Context context) {
		try (InputStreamReader inputReader = new InputStreamReader(
					context.getResources().getAssets().open(fileName));
				BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
