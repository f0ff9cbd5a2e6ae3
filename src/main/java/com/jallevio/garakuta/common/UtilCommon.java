/*
 * Static helpers for file and storage work in an Android app: copying a content Uri or a File into
 * place, turning Uris into Files, splitting file names, listing removable storage directories,
 * guessing a text file's character set, and formatting epoch milliseconds as text. The methods
 * share no state except the two date formats. Only the reflection-based volume listing depends on
 * another method, calling isMountedBasePath for each removable volume. Most failures are logged
 * and then reported through a false, null, empty-list or empty-string return. Only
 * detectCharacterCode declares IOException.
 */
package com.jallevio.garakuta.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UtilCommon {
	private static final String TAG = "UtilCommon";

	// 日付表示
	static DateFormat yyyymmddhhmm = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	/**
	 * Both formats use the default locale and time zone, so the same millisecond value prints
	 * differently on devices set to different zones.
	 */
	static DateFormat hhmm = new SimpleDateFormat("HH:mm");

	/**
	 * File copy this apps files directory.
	 *
	 * @param context Current context.
	 * @param inputFile Original uri.
	 * @param outputFile Destination path. ( exclude files directory path )
	 * @return Copy result. true or false.
	 */
	public static Boolean CopyFileToAppDir(Context context, Uri inputFile, String outputFile) {
		// outputFile is appended to the files-directory string with no separator, so it must start
		// with one: "/img/a.png" gives <filesDir>/img/a.png, and the img folder must already
		// exist. Any exception, including a failed open, is logged and leaves result false.
		Boolean result = false;
		try (
			// 入力ファイルをオープンします。
			InputStream input = context.getContentResolver().openInputStream(inputFile);

			// 出力先のファイルのパスとなります。
			OutputStream output = new FileOutputStream(context.getFilesDir() + outputFile)
		) {
			// コピーします。
			byte[] buffer = new byte[1024*4];
			int len;
			// read returns -1 at end of stream, and each write uses only len bytes, so a short
			// final read does not copy stale bytes left in the buffer.
			while(-1 != (len = input.read(buffer))){
	        	output.write(buffer, 0, len);
	        }

			// コピーできたらトラー
			result = true;
		} catch (Exception e) {
			Log.v(TAG, String.format("CopyFileToAppDir : Error %s", e.getMessage()));
		}
		return result;
	}

	public static float dp2px(int dip, Context context){
	    float scale = context.getResources().getDisplayMetrics().density;
	    // Scales by screen density and adds 0.5 so that a later int cast rounds to the nearest
	    // pixel: density 1.5 and 3 dip give 4.5 + 0.5 = 5.0.
	    return scale * dip + 0.5f;
	}

	public static String convertLongToYyyymmddhhmm(long value){
	    return yyyymmddhhmm.format(new Date(value));
	}

	public static String convertLongToHhmm(long value){
	    return hhmm.format(new Date(value));
	}

	public static boolean FileCopy(File src, File dest){

        FileInputStream srcStream = null;
        FileOutputStream destStream = null;

		boolean result = false;
        try
        {
        	srcStream = new FileInputStream(src);
        	destStream = new FileOutputStream(dest);
        	FileChannel srcChannel = srcStream.getChannel();
        	FileChannel destChannel = destStream.getChannel();
        	long position = 0;
        	long size = srcChannel.size();
        	// transferTo can move fewer bytes than asked, so the loop advances position by the
        	// count returned until it reaches the source size.
        	while(position < size) {
        	    position += srcChannel.transferTo(position, size, destChannel);
        	}
			result = true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// Both streams are closed whether or not the copy succeeded, and their channels close
			// with them.
			try {
				if (srcStream != null) srcStream.close();
				if (destStream != null) destStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }

    	if (!result && dest.exists()) {
    		// FALSE でコピー中のファイルが存在したら削除する。
    		dest.delete();
    	}

        // 成功したらTRUE
    	return result;
	}

	/**
	 * ファイル登録
	 */
	public static void RegistFileToMediaStore(Context context, File file_data) {
        // Asks the media scanner, by broadcast, to index the file so that it shows up through
        // MediaStore. The call returns without waiting for the scan.
        Uri data = Uri.fromFile(file_data);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
	}

	/**
	 * ファイルの拡張子を取得（大文字・小文字そのまま）
	 */
	public static String getFileExtension(String filename)
	{
		String result = filename;

		if (result == null)
		{
			return null;
		}

		// lastIndexOf picks the final dot: "a.tar.gz" gives "gz", "name." gives an empty string,
		// and a name with no dot such as "README" is returned whole.
		int index = filename.lastIndexOf(".");

		if (index != -1)
		{
			result = filename.substring(index + 1);
		}

		return result;
	}

	/**
	 * ドット無しでファイル名を取得
	 * @param file ファイル
	 * @return ドット無しファイル名
	 */
	public static String getNameWithoutExtension(final File file){
		final String fileName = file.getName();
		// Only the last extension is removed: "a.tar.gz" becomes "a.tar", and a leading-dot name
		// such as ".nomedia" becomes the empty string.
		final int index = fileName.lastIndexOf('.');
		return (index != -1) ? fileName.substring(0, index) : fileName;
	}

	/** Get a file from a Uri. Uses the path for file Uris, the external storage
	 * path for "/file/" content Uris, and the _data field for the MediaStore and
	 * other file-based ContentProviders.
	 *
	 * @param context The context. */
	public static File getFileFromUri(final Context context, final Uri uri) {
	    Log.v(TAG, "path = " + uri.getPath());

		// Schemes other than file and content fall out of the switch and give null.
		switch (uri.getScheme()) {
		case "file" :
			return new File(uri.getPath());
		case "content" :
			// Worked example: the path "/file/DCIM/a.jpg" loses its first five characters,
			// "/file", which leaves "/DCIM/a.jpg" to append to the external storage root.
			if (uri.getPath().indexOf("/file/") == 0) {
				// content://.../file/xxx → 外部ストレージ直下の /xxx に変換
				String data_path = uri.getPath().substring("/file".length());
				String path =  Environment.getExternalStorageDirectory().getAbsolutePath() + data_path;
				return new File(path);
			}
			else {
				final String[] projection = { MediaStore.Images.Media.DATA };
				// Reads the DATA column from the first row. A null cursor, no rows or a null
				// column value all lead to the null return at the end.
				final Cursor cursor = context.getContentResolver().query(uri, projection,null, null, null);
				if (cursor != null) {
					String path = null;
					if (cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
					cursor.close();

					if (path != null) {
						return new File(path);
					}
				}
			}
		}

        return null;
    }

	/**
	 * SDカードフォルダパス取得
	 */
	public static List<String> getSdCardFilesDirPathListForLollipop(Context context) {
		List<String> result = new ArrayList<>();

		// Entries can be null, hence the null check. Only removable volumes are kept, and each
		// path only once.
		File[] files = context.getExternalFilesDirs(null);
		for (File file : files) {
			if (file != null) {
				String path = file.getAbsolutePath();
				if (Environment.isExternalStorageRemovable(file)
						&& !result.contains(path)) {
					//SDカードだったらここに
					result.add(path);
				}
			}
		}

		return result;
	}


	public static List<String> getSdCardFilesDirPathList( Context context){
		List<String> result = new ArrayList<String>();

		StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		try {
		    // getVolumeList, getPathFile and isRemovable are looked up by name through reflection
		    // on the StorageManager and volume classes. If any lookup or call fails, the exception
		    // is printed and the list built so far is returned.
		    Method getVolumeList = mStorageManager.getClass().getDeclaredMethod("getVolumeList");
		    Object[] invokes = (Object[]) getVolumeList.invoke(mStorageManager);
		    for (int i = 0; i < invokes.length; i++) {
		        Object obj = invokes[i];
		        Method getPath = obj.getClass().getDeclaredMethod("getPathFile");
		        File mFile = (File) getPath.invoke(obj);
				String path = mFile.getAbsolutePath();
		        Method isRemovable = obj.getClass().getDeclaredMethod("isRemovable");
				// A volume is kept only if it reports removable and its path appears in
				// /proc/mounts.
				if ((Boolean) isRemovable.invoke(obj)
						&& isMountedBasePath(path)
						&& !result.contains(path)) {
					//SDカードだったらここに
					// 簡易的に、Androidフォルダ付与対応として、「/Android/data/あぷりID/files」をつける
					path = path + "/Android/data/" + context.getPackageName() + "/files";
					result.add(path);
				}
		    }
		} catch (NoSuchMethodException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		}

		return result;
	}

	/**
	 * マウントチェック
	 */
    private static boolean isMountedBasePath(String path) {
		boolean result = false;

		BufferedReader bufferedReader = null;
		File file = new File("/proc/mounts");
		if (!file.exists())
			return result;

		// Any line of /proc/mounts that contains path as a substring counts as mounted, so the
		// match is on text anywhere in the line, not on the mount-point column. A missing
		// /proc/mounts or a read error gives false.
		try {
			bufferedReader = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				if (line.contains(path)) {
					result = true;
					break;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try {
				if (bufferedReader != null) bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

    /**
	 * 文字コードチェック
	 * @throws IOException
	 */
    public static String detectCharacterCode( String filePath ) throws IOException
    {
        // Only the first 512 bytes are tested; when all 512 are read the file may go on, so a
        // character cut at their end is not an error. Order matters: the first charset that decodes
        // without error wins, so UTF-8 is tried before Shift_JIS. An empty file or no match gives "".
        byte[] buf = new byte[512];
        String[] enc_list = { "UTF-8", "Shift_JIS", "EUC-JP", "ISO-2022-JP", "UTF-16" }; // examples of character code

        FileInputStream fin = new FileInputStream( filePath );
        // A single read fills at most 512 bytes and may return fewer. len then sets the output
        // buffer size and decides whether decoding treats the input as complete.
        int len = fin.read( buf );
        fin.close();

        if ( len <= 0 )
        {
            return "";
        }

        ByteBuffer bbuf = ByteBuffer.wrap( buf );
        for ( int idx = 0; idx < enc_list.length; idx++ )
        {
            if ( Charset.isSupported( enc_list[ idx ] ) )
            {
                // endOfInput is true only when fewer than 512 bytes came back, as with a 200-byte
                // file, so a cut-off multibyte sequence then counts as an error. With a full
                // buffer it is left pending instead.
                if ( ! Charset.forName( enc_list[ idx ] ).newDecoder().decode( bbuf, CharBuffer.allocate( len ), len < buf.length ).isError() )
                {
                    return enc_list[ idx ];
                }

                // decode advances the shared buffer's position, so the buffer is rewound before
                // the next charset is tried.
                bbuf.rewind();
            }
        }

        return "";
    }
}
