package com.belvalix.file_explorer.view;

import android.os.AsyncTask;

import com.belvalix.file_explorer.core.PreferenceStore;
import com.belvalix.file_explorer.model.FileItem;
import com.belvalix.file_explorer.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class FileListTask extends AsyncTask {
	final FileViewFragment fragment;
	// Filled off the UI thread; handed to the fragment's items in onFilesLoaded.
	final ArrayList files = new ArrayList();

	public FileListTask(FileViewFragment paramFileViewFragment) {
		this.fragment=paramFileViewFragment;
	}

	/**
	 * Lists only the first directory passed into files, which then replace the old items.
	 * listFiles gives null for a non-directory or read error, and the result is then 0.
	 */
	protected Integer loadFiles(File[] paramArrayOfFile) {
		//以下读文件
		File[] arrayOfFile = paramArrayOfFile[0].listFiles(this.fragment.categoryHelper.getFilter());
		Integer localInteger;
		if (arrayOfFile == null) {
			localInteger = Integer.valueOf(0);
		} else {
			for (File file : arrayOfFile) {
				// Entries that are not accessible or not visible are skipped. toFileItem may also
				// return null to drop an entry.
				if ((FileUtils.isAccessible(file.getAbsolutePath())) && (FileUtils.isVisible(file.getAbsolutePath()))){
						FileItem item = FileUtils.toFileItem(file, fragment.categoryHelper.getFilter(),PreferenceStore.isShowHidden());
						if (item != null)
							this.files.add(item);
				}
			}
			localInteger = Integer.valueOf(this.files.size());
		}
		return localInteger;
	}
	protected void onFilesLoaded(Integer count) {
		// Runs on the UI thread with the count from loadFiles.
		this.fragment.items.clear();
		this.fragment.items.addAll(this.files);
		this.fragment.notifyCount(count.intValue());
		this.fragment.setEmptyVisible(false);
		// Leaves the loading view: shows the list, sorted, or the empty view when it has no items.
		this.fragment.setListMode(false);
	}

	@Override
	protected Object doInBackground(Object[] paramArrayOfParams) {
		return this.loadFiles((File[]) paramArrayOfParams);
	}

	@Override
	protected void onPostExecute(Object paramObject) {
		this.onFilesLoaded((Integer) paramObject);
	}

}
