/*
 * Holds one row of the file explorer as five strings that are set once in the constructor and only
 * read afterwards; compareTo gives the sort order.
 */
package com.calbeza.vocabulary_trainer_one;

/**
 * One row of the file explorer list: a folder, a file or the up entry. image is the name of the
 * drawable that FileExplorer_ArrayAdapter looks up, for example "directory_icon" or "file_icon_xls".
 * Items sort by name, ignoring case.
 */
public class FileExplorer_Item implements Comparable<FileExplorer_Item> {

	private String name;
	private String data;
	private String date;
	private String path;
	private String image;

	public FileExplorer_Item(String name, String data, String date, String path, String image) {
		this.name = name;
		this.data = data;
		this.date = date;
		this.path = path;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	// item count of a folder or size of a file
	public String getData() {
		return data;
	}

	// date of last modification
	public String getDate() {
		return date;
	}

	public String getPath() {
		return path;
	}

	public String getImage() {
		return image;
	}

	@Override
	public int compareTo(FileExplorer_Item other) {
		// Case is ignored, so "apple" sorts before "Banana" and "Data" and "data" compare as
		// equal. Neither name may be null.
		return name.compareToIgnoreCase(other.getName());
	}
}
