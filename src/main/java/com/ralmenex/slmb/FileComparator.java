/*
 * Orders FileInfo records newest first by lastModified, ties comparing equal.
 */
package com.ralmenex.slmb;

import java.util.Comparator;

public class FileComparator implements Comparator<FileInfo>{

	public int compare(FileInfo file1, FileInfo file2){
		
		return file1.lastModified>file2.lastModified?-1:(file1.lastModified==file2.lastModified?0:1);
		
	}
}
