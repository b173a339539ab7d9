/*
 * Supplies a Comparator over files for each sort order: by name, by byte length with the smallest
 * first, or by last-modified time with the newest first. Each call builds a new comparator object.
 */
package cn.com.talletia.android.filestorage.helpers;

import java.io.File;
import java.util.Comparator;

public enum OrderType
{
	NAME, DATE, SIZE;

	public Comparator<File> getComparator()
	{
		switch (this)
		{
		case NAME:
			return new Comparator<File>()
				{
	
					public int compare(File object1, File object2)
					{
						// This is a plain String comparison, so the order is case-sensitive and
						// uppercase letters sort before lowercase ones.
						return object1.getName().compareTo(object2.getName());
					}
				};

		case SIZE:
			return new Comparator<File>()
				{
				
					public int compare(File object1, File object2)
					{
						return Long.valueOf(object1.length()).compareTo(object2.length());
					}
				};

		case DATE:
			return new Comparator<File>()
				{
				
					public int compare(File object1, File object2)
					{
						// newest first
						return Long.valueOf(object2.lastModified()).compareTo(object1.lastModified());
					}
				};
		}

		return null;
	}
}
