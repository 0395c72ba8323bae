/*
 * Holds one file's name, path, size and last-modified time.
 */
package com.ralmenex.slmb;

public class FileInfo{
	
	public String name;
	
	public String path;
	
	public long size;
	
	public long lastModified;
}
