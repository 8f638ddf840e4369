/*
 * Static file utilities for Android, working with plain paths, the app's private files and its
 * cache directory. Most methods build a java.io.File from their arguments and act on it at once.
 * The createOrOpenFolder overloads all end in the single-path version, while the other overload
 * families each repeat their steps for a different location. Some methods throw IOException, while
 * others print the stack trace and return null, false or whatever File they built.
 */
package ie.telrelix.clientlib.io;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("HardcodedFileSeparator")
public class FileHelper
{
	public static final long KILO = 1024;
	public static final long MEGA = 1024 * 1024;
	/**
	 * 1024 * 1024 * 1024 is 1073741824, which still fits in int before it is widened to long.
	 */
	public static final long GIGA = 1024 * 1024 * 1024;

	public static final String BYTES = "Bytes";
	public static final String KILOBYTES = "kB";
	public static final String MEGABYTES = "MB";
	public static final String GIGABYTES = "GB";

	/**
	 * Evaluated once, when the class is first loaded.
	 */
	public static final String SD_CARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	private FileHelper()
	{
		// private constructor to avoid instantiation
	}

	public static void copyFile(File in, File out) throws IOException
	{
		FileChannel inChannel = null;
		FileChannel outChannel = null;

		try
		{
			inChannel = new FileInputStream(in).getChannel();
			outChannel = new FileOutputStream(out).getChannel();

			// Copies the whole source from position 0; closing each channel in finally also closes
			// the stream it came from.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		}
		finally
		{
			if (inChannel != null)
			{
				inChannel.close();
			}
			if (outChannel != null)
			{
				outChannel.close();
			}
		}
	}

	public static File createFile(String path, String filename) throws IOException
	{
		File file = new File(path, filename);

		// Any existing file is deleted first, so the result is a new empty file rather than the
		// old contents.
		if (file.exists())
		{
			deleteFile(path, filename);
		}
		File dir = new File(path);
		dir.mkdirs();
		file.createNewFile();

		return file;
	}

	/**
	 * Copies the stream into the file in 4096-byte chunks, overwriting earlier contents. The input
	 * stream is not closed here, so the caller still owns it. Exceptions are printed, and the File
	 * is returned even when the copy stopped partway.
	 */
	public static File createFile(String path, String filename, InputStream inputStream)
	{
		File file = null;
		OutputStream output = null;

		try
		{
			byte[] buffer;
			int read;
			file = new File(path, filename);

			if (!file.exists())
			{
				file.createNewFile();
			}
			output = new FileOutputStream(file);
			buffer = new byte[4096];
			while ((read = inputStream.read(buffer)) != -1)
			{
				output.write(buffer, 0, read);
			}

			output.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				output.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Creates or opens a folder.
	 *
	 * @param path full path of the folder.
	 * @return A File object representing the folder.
	 */
	public static File createOrOpenFolder(String path)
	{
		final Logger logger = LoggerFactory.getLogger(FileHelper.class);
		File myFolder = new File(path);

		// Only existence is checked, so an existing path is returned even if it is a regular file;
		// null is returned only when mkdirs fails.
		if (!myFolder.exists())
		{
			if (!myFolder.mkdirs())
			{
				myFolder = null;
				logger.error("Failed to Create Directory: " + path);
			}
		}
		return myFolder;
	}

	public static File createOrOpenFolder(String parentFolder, String subFolder)
	{
		// Joins the two parts with "/", so "/sdcard" and "logs" give "/sdcard/logs".
		return createOrOpenFolder(parentFolder + "/" + subFolder);
	}

	public static File createOrOpenFolder(File parent, String childPath)
	{
		return createOrOpenFolder(parent.getAbsolutePath(), childPath);
	}

	public static boolean deleteFile(String fullPathFilename)
	{
		File file = new File(fullPathFilename);
		return file.delete();
	}

	public static boolean deleteFile(String path, String filename)
	{
		File file = new File(path, filename);
		return file.delete();
	}

	/**
	 * Deletes only the direct entries and then the folder itself. A subfolder that is not empty
	 * fails to delete and is logged, and the final delete then returns false because the folder is
	 * still not empty. A path that is a plain file is simply deleted.
	 */
	public static boolean deleteFolder(String fullPathFolderName)
	{
		final Logger logger = LoggerFactory.getLogger(FileHelper.class);

		if (fullPathFolderName == null)
		{
			return false;
		}

		File dir = new File(fullPathFolderName);

		if (dir.exists() && dir.isDirectory())
		{
			File[] fileList = dir.listFiles();

			if (fileList == null)
			{
				return false;
			}

			for (File entry : fileList)
			{
				if (!entry.delete())
				{
					logger.error("Failed to delete file: " + entry);
				}
			}
		}
		return dir.delete();
	}

	public static boolean fileExists(String fullPathFilename)
	{
		File file = new File(fullPathFilename);
		return file.exists();
	}

	public static String formatFileSize(long numBytes)
	{
		// Each larger unit adds 0.5 and truncates, which rounds half up: 1536 bytes is 1.5 + 0.5 =
		// 2, giving "2kB". No space separates the number from the unit.
		if (numBytes < KILO)
		{
			return numBytes + BYTES;
		}
		else if (numBytes < MEGA)
		{
			return (int) ((0.5 + numBytes / (double) KILO)) + KILOBYTES;
		}
		else if (numBytes < GIGA)
		{
			return (int) ((0.5 + numBytes / ((double) MEGA))) + MEGABYTES;
		}
		else
		{
			return (int) ((0.5 + numBytes / ((double) GIGA))) + GIGABYTES;
		}
	}

	public static String getFileNameWithoutExtension(String fullPathFilename)
	{
		File file = new File(fullPathFilename);
		String filename = file.getName();

		// Returns "" unless the path names an existing regular file.
		if (!file.isFile())
		{
			return "";
		}

		// indexOf > 0 keeps names with a leading dot whole, so ".profile" stays as it is, while
		// "a.b.c" becomes "a.b" because the cut is at the last dot.
		return filename.indexOf(".") > 0 ? filename.substring(0, filename.lastIndexOf(".")) : filename;
	}

	public static String getFileName(String fullPathFilename)
	{
		File file = new File(fullPathFilename);
		String filename = file.getName();

		// Returns null only for an existing directory; a missing path still yields its last name
		// part.
		if (file.isDirectory())
		{
			return null;
		}

		return filename;
	}

	public static String getFileFolder(String fullPathFilename)
	{
		File file = new File(fullPathFilename);
		// Null when the path has no parent part, such as a bare "x.txt".
		return file.getParent();

	}

	public static File[] listFiles(String directory, final String fileExtension)
	{
		if (directory == null)
		{
			return null;
		}

		File dir = new File(directory);
		if (!dir.exists())
		{
			return null;
		}

		FilenameFilter filter = new FilenameFilter()
		{
			public boolean accept(File dir, String filename)
			{
				File sel = new File(dir, filename);
				if (sel.isDirectory())
				{
					return false;
				}
				// Only the file name is lower-cased, so fileExtension must be given in lower case.
				// The extension is matched as a plain suffix, so "pdf" also matches "xpdf".
				return filename.toLowerCase().endsWith(fileExtension);
			}
		};

		// listFiles returns null if the path exists but is not a directory.
		return dir.listFiles(filter);
	}

	public static boolean purgeFiles(String path, int ageInDays)
	{
		final Logger logger = LoggerFactory.getLogger(FileHelper.class);
		File dir = new File(path);

		if (!dir.exists())
		{
			return false;
		}

		File[] archiveFiles = dir.listFiles();

		if (archiveFiles == null)
		{
			return false;
		}

		// The multiplication is done in long, so large ages do not overflow: 7 days is 604800000
		// ms before now.
		long cutoff = System.currentTimeMillis() - ageInDays * 86400000L;
		for (File file : archiveFiles)
		{
			if (file.lastModified() < cutoff)
			{
				boolean d = file.delete();
				if (!d)
				{
					logger.error("Unable to delete file: " + file);
					// Stops at the first file that cannot be deleted and returns false, leaving
					// the later old files in place. A non-empty subfolder counts as such a
					// failure.
					return false;
				}
			}
		}

		return true;
	}

	public static boolean purgeFiles(String path, int ageInDays, DateTimeZone dateFormat)
	{
		final Logger logger = LoggerFactory.getLogger(FileHelper.class);
		// The cutoff is the start of the day ageInDays ago in the given zone. For example, with 3
		// at 15:00 on a Thursday, files last modified before Monday 00:00 are removed.
		DateTime deleteDate = (new DateTime(dateFormat).minusDays(ageInDays)).withTimeAtStartOfDay();

		File dir = new File(path);
		if (!dir.exists())
		{
			return false;
		}

		File[] archiveFiles = dir.listFiles();

		if (archiveFiles == null)
		{
			return false;
		}

		for (File file : archiveFiles)
		{
			DateTime fileTs = new DateTime(file.lastModified());
			if (fileTs.isBefore(deleteDate))
			{
				boolean d = file.delete();
				if (!d)
				{
					logger.error("Unable to delete file: " + file);
					// Stops at the first failed delete, but the method still returns true.
					break;
				}
			}
		}

		return true;
	}

	public static File createFileCache(Context aContext, String filename)
	{
		// Only builds the path inside the cache directory; nothing is created on disk.
		return new File(aContext.getCacheDir(), filename);
	}

	public static void writeTextLocal(Context aContext, String filename, String data)
	{
		FileOutputStream fileOutputStream = null;

		try
		{
			fileOutputStream = aContext.openFileOutput(filename, Context.MODE_PRIVATE);
			// MODE_PRIVATE replaces any earlier contents. getBytes uses the platform default
			// charset, while readTextLocal decodes as UTF-8.
			fileOutputStream.write(data.getBytes());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (fileOutputStream != null)
				{
					fileOutputStream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static String readTextLocal(Context aContext, String filename)
	{
		StringBuilder content = new StringBuilder();
		BufferedReader bufferedReader = null;

		FileInputStream fileStream = null;
		InputStreamReader reader = null;

		try
		{
			fileStream = aContext.openFileInput(filename);
			reader = new InputStreamReader(fileStream, "UTF-8");
			bufferedReader = new BufferedReader(reader);

			String line;
			while ((line = bufferedReader.readLine()) != null)
			{
				// Line breaks are dropped, so "a\nb" reads back as "ab".
				content.append(line);
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Also taken when the file does not exist, because openFileInput throws
			// FileNotFoundException, which is an IOException.
			return null;
		}
		finally
		{
			try
			{
				if (bufferedReader != null)
				{
					bufferedReader.close();
				}
				if (fileStream != null)
				{
					fileStream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return content.toString();
	}

	public static File createTempFile(Context aContext, String name)
	{
		File tempFile = null;
		Uri pdfFileUri = Uri.parse(name);
		try
		{
			// The last path segment of name becomes the prefix, and the null suffix makes the temp
			// file end in ".tmp".
			tempFile = File.createTempFile(pdfFileUri.getLastPathSegment()/* prefix */, null /* suffix */,
					aContext.getCacheDir());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return tempFile;
	}

	public static String readText(String path, String filename) throws IOException
	{
		File file = new File(path, filename);

		BufferedReader reader = new BufferedReader(new FileReader(file));

		String mLine;
		StringBuilder content = new StringBuilder();
		try
		{
			while ((mLine = reader.readLine()) != null)
			{
				// Every line, including the last, ends with "\r\n", whatever line endings the file
				// had. FileReader decodes with the platform default charset.
				content.append(mLine).append("\r\n");
			}
		}
		finally
		{
			reader.close();
		}
		return content.toString();
	}

	public static String readText(Context aContext, String filename) throws IOException
	{
		FileInputStream input = aContext.openFileInput(filename);
		BufferedReader reader = new BufferedReader(new InputStreamReader(input, "utf8"));

		String mLine;
		StringBuffer content = new StringBuffer();

		try
		{
			while ((mLine = reader.readLine()) != null)
			{
				content.append(mLine).append("\r\n");
			}
		}
		finally
		{
			reader.close();
		}
		return content.toString();
	}

	public static void saveText(File file, String data) throws IOException
	{
		// Does nothing for a null or missing file, so the file has to be created first, for
		// example with createFile.
		if (file == null || !file.exists())
		{
			return;
		}

		BufferedWriter writer = new BufferedWriter(new FileWriter(file));
		try
		{
			writer.write(data);
			writer.flush();
		}
		finally
		{
			writer.close();
		}
	}

	public static void saveText(String path, String filename, String data) throws IOException
	{
		File file = new File(path, filename);
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		try
		{
			fileOutputStream.write(data.getBytes());
			fileOutputStream.flush();
			// sync makes the written bytes reach the storage device before the stream is closed.
			fileOutputStream.getFD().sync();
		}
		finally
		{
			fileOutputStream.close();
		}
	}

	public static void saveText(Context aContext, String filename, String data) throws IOException
	{
		FileOutputStream fos = aContext.openFileOutput(filename, Context.MODE_PRIVATE);
		BufferedOutputStream output = new BufferedOutputStream(fos);
		try
		{
			output.write(data.getBytes());
		}
		finally
		{
			// Closing the buffered stream first flushes the buffered bytes into fos before fos is
			// closed.
			output.close();
			fos.close();
		}
	}

	public static FileInputStream openInputStream(File file) throws IOException
	{
		// Each check throws its own message, in this order: missing, directory, unreadable.
		if (!file.exists())
		{
			throw new FileNotFoundException("File '" + file + "' does not exist");
		}
		if (file.isDirectory())
		{
			throw new IOException("File '" + file + "' exists but is a directory");
		}
		if (!file.canRead())
		{
			throw new IOException("File '" + file + "' cannot be read");
		}
		return new FileInputStream(file);
	}

	public static byte[] readFileToByteArray(File file) throws IOException
	{
		FileInputStream in = null;
		try
		{
			in = openInputStream(file);
			return IOHelper.toByteArray(in, file.length());
		}
		finally
		{
			IOHelper.closeQuietly(in);
		}
	}
}
