/*
 * Downloads a gzip-compressed tar archive over HTTP with resume support and unpacks it under
 * external storage, each file saved under a .dat name. ensureUnpacked is the entry point: it skips
 * all work when the unpacked directory already holds close.dat and download.dat; otherwise
 * downloadTo fetches from the byte offset already in the .tmp file via requestRange, saveStream
 * appends the body to that .tmp file and renames it, and unpackArchive extracts and deletes the
 * archive. The shared instance from getInstance has no fields of its own.
 */
package com.vellavan.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.vellavan.ads.util.LogTags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.CompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PackageDownloader {

    private static PackageDownloader instance = null;

    public static synchronized PackageDownloader getInstance()
    {
        if(instance == null)
        {
            instance = new PackageDownloader();
        }

        return instance;
    }

    /**
     * Replaces everything from the first dot of the last path segment with .dat: "dir/app.min.js"
     * becomes "dir/app.dat" and "README" becomes "README.dat"; dots in directory names are left
     * alone.
     */
    public static String datFileName(String fileName) {
    	int dot = fileName.indexOf(".", fileName.lastIndexOf("/") + 1);
    	return (dot < 0 ? fileName : fileName.substring(0, dot)) + ".dat";
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first; the separator is
     * appended before the prefix test so base "/a/b" does not accept "/a/bc/x".
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }
    
    public static boolean unpackArchive(String archivePath, String targetPath)
    {
        CompressorInputStream gzi = null;
        TarArchiveInputStream tarIn = null;
        try
        {
            File gzipFile = new File(archivePath);
            // The true flag makes concatenated gzip members read as one stream.
            gzi = new GzipCompressorInputStream(new FileInputStream(gzipFile), true);
            tarIn = new TarArchiveInputStream(gzi);

            TarArchiveEntry entry = null;
            while ((entry = tarIn.getNextEntry()) != null)
            {

                File baseDir = new File(targetPath);
                File file = new File(targetPath, entry.getName());
                if (!isWithin(baseDir, file))
                {
                    throw new IOException("Entry outside target directory: " + entry.getName());
                }
                file.getParentFile().mkdirs();
                
                if (entry.isDirectory())
                {
                	file.mkdir();
                }
                else
                {
                	// The written name differs from the entry name, so it is checked against the
                	// directory again; two entries that map to the same .dat name overwrite each
                	// other.
                	File outFile = new File(targetPath, datFileName(entry.getName()));
                	if (!isWithin(baseDir, outFile))
                	{
                	    throw new IOException("Entry outside target directory: " + entry.getName());
                	}
                	FileOutputStream out = new FileOutputStream(outFile);
                	try {
                	    IOUtils.copy(tarIn, out);
                	} finally {
                	    out.close();
                	}
                }
            }

            // The archive is deleted only after every entry is extracted; on any failure it stays
            // and false is returned.
            if(gzipFile.exists()) {
            	gzipFile.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            if(gzi != null) {
                try {
                    gzi.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            if(tarIn != null) {
                try {
                    tarIn.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Makes up to two attempts with 3000 ms socket and connection timeouts, asking for everything
     * from startPos on. Only a 2xx response is returned; errors, including OutOfMemoryError, move
     * on to the next attempt, and null follows the last one.
     */
    public HttpResponse requestRange(String mediaUri, long startPos) {


        DefaultHttpClient client = new DefaultHttpClient();

        client.getParams().setParameter("http.socket.timeout", 3000);
        client.getParams().setParameter("http.connection.timeout", 3000);
        HttpGet get = new HttpGet(mediaUri);
        get.addHeader("Range", "bytes=" + startPos + "-");
        for (int i = 0; i < 2; i++) {
            try {
                HttpResponse response = client.execute(get);
                int status = response.getStatusLine().getStatusCode();
                Log.d(LogTags.TAG, "Http status:" + status);
                if (String.valueOf(status).startsWith("2")) {
                    return response;
                }
            } catch (OutOfMemoryError | Exception e) {
            }
        }
        return null;
    }

    /**
     * Synchronized, so two calls on the shared instance never download and unpack at once.
     */
    public synchronized boolean ensureUnpacked(Context context, String fullUrl, String appFileName) {
    	String storageDir = Environment.getExternalStorageDirectory() + "/" + Constants.STORAGE_DIR + "ui/";
    	File targetPath = new File(storageDir + appFileName);
        
    	if(targetPath.exists() && targetPath.isDirectory()) {
    		File closeFile = new File(storageDir + appFileName + "/" + "close.dat");
    		File downloadFile = new File(storageDir + appFileName + "/" + "download.dat");
    		if(closeFile.exists() && downloadFile.exists()) {
    			return true;
    		}
    	}
    	
        // The resume offset is the size of the partial .tar.gz.tmp left by an earlier saveStream;
        // downloadTo skips the request when the File it is given already exists, going straight to
        // unpacking.
        boolean result = getInstance().downloadTo(fullUrl, AdUtils.getFileLength(storageDir + appFileName + ".tar.gz.tmp"), AdUtils.createFile(context, storageDir, appFileName + ".tar.gz"));
        if(result) {
        	if(!targetPath.exists()) {
        		targetPath.mkdirs();
        	}
        	result = unpackArchive(storageDir + appFileName + ".tar.gz", storageDir + appFileName);
        }
        return result;
    }

    /**
     * Fails unless Accept-Ranges is bytes. With a Content-Range such as "bytes 100-199/500",
     * substring(6) leaves "100-199/500", the split gives start 100, and the .tmp file must already
     * be 100 bytes long for the body to be appended; without that header writing starts at offset
     * 0.
     */
    public boolean saveStream(InputStream inputStream, File f, HashMap<String, String> headers) {
        RandomAccessFile rfile = null;
        try {

            File temp = new File(f.getAbsolutePath() + ".tmp");
            rfile = new RandomAccessFile(temp, "rw");

            LogTags.log("--:"+headers.get("Accept-Ranges"));
            if (!"bytes".equalsIgnoreCase(headers.get("Accept-Ranges"))) {
                Log.d(LogTags.TAG, "tag 6");
                throw new RuntimeException(Constants.MSG_RANGES_UNSUPPORTED);
            }

            String contentRange = headers.get("Content-Range");
            if (contentRange != null) {
                String[] parts = contentRange.substring(6).split("[-/]");
                int startIndex = Integer.valueOf(parts[0]);

                if (startIndex != rfile.length()) {
                    Log.d(LogTags.TAG, "tag 5");
                    throw new RuntimeException(Constants.MSG_RANGE_MISMATCH);
                }
                rfile.seek(rfile.length());
            }

            byte[] buffer = new byte[4096];
            int n = 0;
            while ((n = inputStream.read(buffer)) != -1) {
                rfile.write(buffer,0,n);
            }
            // The .tmp file takes the final name only after the whole body has been copied.
            temp.renameTo(f);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            try {
                rfile.close();
            } catch (IOException e) {
            }
        }
        return false;
    }


    /**
     * The header map keeps one value per name, the last one seen.
     */
    public boolean downloadTo(String url, long startPos, File f) {
        if (f.exists()) {
            return true;
        }

        HttpResponse response = requestRange(url, startPos);
        if (response != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            for (Header header : response.getAllHeaders()) {
                headers.put(header.getName(), header.getValue());
            }

            try {
                return saveStream(response.getEntity().getContent(), f, headers);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
