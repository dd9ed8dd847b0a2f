/*
 * Walks down a directory tree one child at a time, creating each level on disk as it is appended,
 * and exposes the current directory.
 */
package com.qualezo.lib;

import java.io.File;

public class DirectoryBuilder
{
	public File directory;

	public DirectoryBuilder(File directory) {
		this.directory = directory;
	}

	public DirectoryBuilder appendId(long id)
	{
		appendDirectory(id + "");
		return this;
	}

	public DirectoryBuilder appendDirectory(String name)
	{
		// Each call replaces the current directory with a child of it, so calls nest in order.
		directory = new File(directory, name);
		if (!directory.exists()) {
			// A level that is missing and cannot be created stops the chain with a
			// RuntimeException.
			if (!directory.mkdirs()) {
				throw new RuntimeException(StringBuilders.newBuilder("Can't create directory ").append(directory).toString());
			}
		}
		return this;
	}
}
