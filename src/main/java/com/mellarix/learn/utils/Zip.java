package com.mellarix.learn.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * Class used to compress or extract files and directories
 */
public class Zip
{
	/**
	 * Tag passed to CKLog for every message from this class.
	 */
	private static final String TAG = "Zip";
	/**
	 * Same password is used to encrypt in both compress methods and to open encrypted archives, so
	 * archives written here can be extracted here.
	 */
	private static final String ZIP_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";
	
	/**
	 * Used to extract a zip file to a directory
	 * @param zipFile the zip file to extract
	 * @param directory directory where to extract the zip file
	 * @param deleteFile boolean to set true to delete zipFile once extracted
	 * @return true if the extraction succeeded, false otherwise
	 */
	public static boolean extractZipFile(File zipFile, File directory, boolean deleteFile)
	{
		boolean res = false;
		try
		{
			CKLog.d(TAG, "Start extract file : " + zipFile.getPath() + " in directory : " + directory.getPath());
			
			ZipFile _zipFileToExtract = new ZipFile(zipFile);
			
			//Set the password
			if (_zipFileToExtract.isEncrypted())
			{
				// The password is set only when the archive reports encryption; unencrypted
				// archives extract without it.
				_zipFileToExtract.setPassword(ZIP_PASSWORD);
				CKLog.d(TAG, "Zip encrypted");
			}
			
			//Create the directory if needed
			directory.mkdirs();
			
			//Check that every entry stays inside the target directory
			List<?> _fileHeaders = _zipFileToExtract.getFileHeaders();
			// Every entry is checked before anything is written, so one bad entry aborts the whole
			// extraction. The target directory may already have been created by then.
			if (_fileHeaders != null)
			{
				for (Object _header : _fileHeaders)
				{
					String _entryName = ((FileHeader) _header).getFileName();
					if (!isInsideDirectory(directory, _entryName))
					{
						// Caught below, so the caller gets false and the zip file is kept.
						throw new ZipException("Entry outside of target directory : " + _entryName);
					}
				}
			}
			
			_zipFileToExtract.extractAll(directory.getPath());
			CKLog.d(TAG, "End extract file : " + zipFile.getPath() + " in directory : " + directory.getPath());
			
			//Delete zip file if needed
			if(deleteFile)
			{
				// Reached only after extractAll returned without throwing, so a failed extraction
				// never deletes the archive.
				FileUtils.deleteFile(zipFile);
			}
			
			//Set result to true
			res = true;
		} catch (ZipException e)
		{
			e.printStackTrace();
			res = false;
		}
		return res;
	}

	/**
	 * Resolves the entry against directory through canonical paths, so ".." segments and links are
	 * followed before comparing. An IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File directory, String entryName)
	{
		try
		{
			String _base = directory.getCanonicalPath();
			String _target = new File(directory, entryName).getCanonicalPath();
			// The separator is appended so a sibling prefix does not match, e.g. "/data/out2/a" is
			// not inside "/data/out".
			return _target.equals(_base) || _target.startsWith(_base.endsWith(File.separator) ? _base : _base + File.separator);
		} catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Used to compress files to a zip in a chosen directory
	 * @param listFiles list of files to compress which can be folders and files 
	 * @param outZipFile the zip file to create
	 * @param deleteFiles boolean to set true to delete the files once compressed
	 * @return true if the compression succeeded, false otherwise
	 */
	public static boolean compressFiles(ArrayList<File> listFiles, File outZipFile, boolean deleteFiles)
	{
		try
		{
			CKLog.d(TAG, "Start compress files in directory : " + outZipFile.getPath());
			
			ZipFile _zipFile = new ZipFile(outZipFile);

			// Initiate ZipParameters which will be used to describe how a
			// file is added to zip file
			ZipParameters _parameters = new ZipParameters();
			// Deflate at fastest level, encrypted with standard Zip encryption and ZIP_PASSWORD,
			// matching compressDirectory.
			_parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			
			//Set compression level
			_parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_FASTEST);

			// Set the encryption flag to true
			_parameters.setEncryptFiles(true);

			// Set the encryption method to standard Zip Encryption
			_parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);

			// Set password
			_parameters.setPassword(ZIP_PASSWORD);

			_zipFile.addFiles(listFiles, _parameters);
			CKLog.d(TAG, "End compress files in directory : " + outZipFile.getPath());
			
			// Source files are deleted only if addFiles did not throw.
			if(deleteFiles)
			{
				for (File curFile : listFiles)
				{
					FileUtils.deleteFile(curFile);
				}
			}
			return true;
		} catch (ZipException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Use to compress a directory to a zip file at the path destFile
	 * @param srcFolder the path of the directory to compress
	 * @param destFile where to store the zip file
	 * @param deleteFolder boolean true if to delete folder after compression is made
	 * @return true if the compression succeeded, false otherwise
	 */
	public static boolean compressDirectory(File srcFolder, File destFile, boolean deleteFolder)
	{
		try
		{
			CKLog.d(TAG, "Start compress directory : " + srcFolder.getPath());
			
			ZipFile _zipFile = new ZipFile(destFile);

			// Initiate ZipParameters which will be used to describe how a
			// file is added to zip file
			ZipParameters _parameters = new ZipParameters();
			_parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);

			//Set compression level
			_parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_FASTEST);
			
			// Set the encryption flag to true
			_parameters.setEncryptFiles(true);

			// Set the encryption method to standard Zip Encryption
			_parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);

			// Set password
			_parameters.setPassword(ZIP_PASSWORD);

			_zipFile.addFolder(srcFolder, _parameters);
			CKLog.d(TAG, "End compress directory : " + srcFolder.getPath());
			
			if (deleteFolder)
			{
				// Runs only after addFolder succeeded.
				FileUtils.deleteDirectory(srcFolder);
			}
			return true;
		} catch (ZipException e)
		{
			e.printStackTrace();
			return false;
		}
	}

}
