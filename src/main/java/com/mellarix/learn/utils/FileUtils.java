/*
 * Deletes files and directory trees, builds the storage paths for a learning object's downloads
 * and temporary data, finds a file by name in a tree, and parses an XML file into a DOM.
 * deleteFile and deleteDirectory call each other to walk a tree. deleteTempFilesForLearningObject
 * pairs them with the two cache path builders to clear an object's extracted directory and its
 * downloaded zip.
 */
package com.mellarix.learn.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FileUtils {

    public static boolean deleteFile(File file)
    {
        // A missing path counts as deleted and returns true.
        boolean isDeleted = true;

        if( file.exists() )
        {
            if( file.isDirectory() )
            {
                isDeleted = deleteDirectory(file);
            } else {
                isDeleted = file.delete();
                CKLog.d("Delete file \"" + file.getPath() + "\" : " + isDeleted);
            }
        }
        return isDeleted;
    }

    public static boolean deleteDirectory(File directory)
    {
        boolean isDeleted = true;

        if( directory.exists() )
        {
            if( directory.isDirectory() )
            {
                // Each child's result overwrites the last, but a child left behind still makes the
                // final directory delete fail and return false.
                for( File file : directory.listFiles() )
                {
                    isDeleted = deleteFile(file);
                    CKLog.d("Delete file \"" + file.getPath() + "\" : " + isDeleted);
                }
            }
            // Also runs when the path is a plain file, since File.delete removes files too.
            isDeleted = directory.delete();
            CKLog.d("Delete directory \"" + directory.getPath() + "\" : " + isDeleted);
        }
        return isDeleted;
    }

    public static void deleteTempFilesForLearningObject(String learningObjectId, Context ctx) {
        File tempDir = getTempDirectoryForLearningObject(learningObjectId, ctx);
        deleteDirectory(tempDir);
        File tempZip = getDownloadedZipFileForLearningObject(learningObjectId, ctx);
        deleteFile(tempZip);
    }

    public static File getSecureZipFileForLearningObject(String learningObjectId, Context ctx) {
        // For id "42" these three builders give download/42.zip, download/42.zip.dat and
        // download/42.zip.dat2 under the external files directory.
        return new File(ctx.getExternalFilesDir(null), "/download/" + learningObjectId + ".zip");
    }

    public static File getSecureZipDatFileForLearningObject(String learningObjectId, Context ctx) {
        return new File(ctx.getExternalFilesDir(null), "/download/" + learningObjectId + ".zip.dat");
    }

    public static File getSecureZipDat2FileForLearningObject(String learningObjectId, Context ctx) {
        return new File(ctx.getExternalFilesDir(null), "/download/" + learningObjectId + ".zip.dat2");
    }

    public static File getTempDirectoryForLearningObject(String learningObjectId, Context ctx) {
        // For id "42" this and the next builder give 42 and 42.zip in the external cache
        // directory.
        return new File(ctx.getExternalCacheDir(), "/" + learningObjectId);
    }

    public static File getDownloadedZipFileForLearningObject(String learningObjectId, Context ctx) {
        return new File(ctx.getExternalCacheDir(), "/" + learningObjectId + ".zip");
    }

    public static File findRecursively(File root, String fileName) {
        File[] list = root.listFiles();
        // listFiles returns null when root is not a readable directory, so such a root yields
        // null.
        if (list == null) {
            return null;
        }
        // Depth-first search, first match wins
        for (File f : list) {
            // A subdirectory is searched fully before its later siblings, whose order is whatever
            // listFiles returns.
            if (f.isDirectory()) {
                File found = findRecursively(f, fileName);
                if (found != null) {
                    return found;
                }
            } else if (f.getName().equals(fileName)) {
                return f;
            }
        }
        return null;
    }

    public static Document getDomElement(File xml){
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Coalescing merges CDATA sections into the surrounding text nodes.
        dbf.setCoalescing(true);
        // Refuse external entities where the parser supports it
        try {
            // A parser that lacks either feature throws here; the exception is swallowed and
            // parsing goes on without that setting.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        FileInputStream fis = null;
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();

            fis = new FileInputStream(xml);

            is.setByteStream(fis);
            doc = db.parse(is);
        }

        catch(ParserConfigurationException | SAXException | IOException e) {
            // Any configuration, parse or read failure returns null rather than throwing, so
            // callers must check for null; the finally block still closes the stream.
            return null;
        }

        finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }

        return doc;
    }
}
