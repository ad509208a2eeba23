/*
 * Lists a directory's entries by name or by absolute path, keeping only names that end with the
 * keyword when one was given. A separate search walks a fixed root recursively for names
 * containing a keyword. Both list methods append to one shared list.
 */
package com.jalteVik.HiMaster.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class SearchFile {
	/**
	 * Never cleared, so calling both list methods returns the names followed by the paths.
	 */
	private ArrayList<String> files = new ArrayList<String>();

	private String dir;
	private String keyword;

	class FindFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			return name.endsWith(keyword);
		}
	}

	public SearchFile(String strDir, String keyword) {
		this.dir = strDir;
		this.keyword = keyword;
	}

	/**
	 * Uses its own keyword argument and the /sdcard root, not the constructor fields; no match
	 * becomes the text "file can't find!".
	 */
	public String searchFile(String keyword) {
		String resultPath = searchDir(new File("/sdcard"), keyword);
		if (resultPath.equals("")) {
			resultPath = "file can't find!";
		}
		return resultPath;
	}

	/**
	 * Depth-first, one path per line in listing order; a directory whose listFiles returns null
	 * contributes nothing.
	 */
	private String searchDir(File dir, String keyword) {
		String resultPath = "";
		File[] list = dir.listFiles();
		if (list == null) {
			return resultPath;
		}
		for (File afile : list) {
			if (afile.isDirectory()) {
				resultPath = resultPath + searchDir(afile, keyword);
			} else if (afile.getName().indexOf(keyword) >= 0) {
				resultPath = resultPath + afile.getPath() + "\n";
			}
		}
		return resultPath;
	}

	public ArrayList<String> updateNameList() {
		File home = new File(dir);
		File[] homeArray;
		if (keyword != null) {
			homeArray = home.listFiles(new FindFilter());
		} else {
			homeArray = home.listFiles();
		}
		if (homeArray != null && homeArray.length > 0) {
			for (File file : homeArray) {
				files.add(file.getName());
			}
		}
		// Null rather than an empty list when nothing was collected.
		return files.size() > 0 ? files : null;
	}

	public ArrayList<String> updatePathList() {
		File home = new File(dir);
		File[] homeArray;
		if (keyword != null) {
			homeArray = home.listFiles(new FindFilter());
		} else {
			homeArray = home.listFiles();
		}
		if (homeArray != null && homeArray.length > 0) {
			for (File file : homeArray) {
				files.add(file.getAbsolutePath());
			}
		}
		return files.size() > 0 ? files : null;
	}
}
