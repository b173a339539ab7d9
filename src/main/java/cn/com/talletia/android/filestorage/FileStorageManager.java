/*
 * Puts one Storage backend behind a single facade. Each constructor creates a fresh SimpleStorage
 * and binds it either to a storage the caller supplies or to one it picks: external storage when
 * writable, internal storage otherwise. When crypto is on, the constructor pushes an encryption
 * configuration, built from the IV constant and the secret key, into that SimpleStorage. Most
 * public methods forward unchanged to mStorage. The string encrypt/decrypt pair adds a separate
 * Encrypt layer, and static helpers report the SD card path, append log lines there and empty an
 * app's databases directory.
 */
package cn.com.talletia.android.filestorage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import cn.com.talletia.android.filestorage.helpers.OrderType;
import cn.com.talletia.android.filestorage.helpers.SizeUnit;
import cn.com.talletia.crypto.encdec.Encrypt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.List;

public class FileStorageManager {
    /**
     * Key source used when a constructor is given only a crypto flag.
     */
    private static final String DEF_SEC_KEY = "YOUR_SECRET_KEY_";
    /**
     * IV string passed to every encryption configuration this class builds.
     */
    private static final String IVX = "abcdefghijklmnop";

    private String secretKey = null;
    /**
     * Defaults to false, so the context-only constructor never installs an encryption
     * configuration.
     */
    private boolean cryptoFlag = false;
    private Storage mStorage;
    private SimpleStorage simpleStorage;
    private SimpleStorageConfiguration configuration;
    
	private Context mContext = null;

    public FileStorageManager(Context context) {
		this.mContext = context;
        // Must run first because it creates both simpleStorage and mStorage, which are null until
        // then.
        initMStorage(context);
        mStorage.setSimpleStorage(simpleStorage);
    }

    /**
     *
     * @param context
     * @param secretKey
     */
    public FileStorageManager(Context context, String secretKey) {
        // Delegates with crypto enabled.
        this(context, secretKey, true);
    }
    /**
     *
     * @param context
     * @param secretKey
     * @param cryptoFlag
     */
     public FileStorageManager(Context context, String secretKey, boolean cryptoFlag){
    	this.cryptoFlag = cryptoFlag;
    	this.secretKey = secretKey;
    	// Storage setup has to come before configCrypto, which updates the simpleStorage created
    	// here.
    	initMStorage(context);
    	configCrypto();
     }
     
    /**
     *
     * @param context
     * @param cryptoFlag
     */
     public FileStorageManager(Context context, boolean cryptoFlag){
    	// Uses DEF_SEC_KEY as the key source.
    	this(context, DEF_SEC_KEY, cryptoFlag);
     }
     
     /**
     *
     * @param context
     * @param storage
     * @param secretKey
     */
     public FileStorageManager(Context context, Storage storage, String secretKey) {
    	 this(context, storage, secretKey, true);    	
     }
     /**
      * 
      * @param context
      * @param storage
      * @param secretKey
      * @param cryptoFlag
      */
     public FileStorageManager(Context context, Storage storage, String secretKey, boolean cryptoFlag) {
    	 this.cryptoFlag = cryptoFlag;
    	 this.mStorage = storage;
    	 this.secretKey = secretKey;
    	 // Keeps the caller's storage as mStorage and only attaches a new SimpleStorage to it, so
    	 // the external/internal choice is skipped.
    	 this.initMStorage(context, storage);
    	 this.configCrypto();     
     }

    /**
     * Does nothing when cryptoFlag is false; otherwise the configuration goes to the same
     * SimpleStorage that mStorage received through setSimpleStorage.
     */
    private void configCrypto(){
    	if (this.cryptoFlag){
    		  configuration = new SimpleStorageConfiguration.Builder()
              .setEncryptContent(IVX, secretKey)
              .build();
    		  this.simpleStorage.updateConfiguration(configuration);
    	}
    }
     
    /**
     * 
     * @param packageName
     * @return
     */
     private boolean deleteAllDatabases(String packageName){
		boolean flag = false;
		// The argument is a package name: "com.example.app" gives
		// "/data/data/com.example.app/databases/".
		String strPath = "/data/data/" + packageName + "/databases/";
		File fileOut = new File(strPath);
		if(fileOut.exists()){
			flag = deleteDirectory(fileOut);
		}else{
			// A missing databases directory counts as success.
			flag = true;
		}	
		return flag;
	}
    
    /**
     * 删除目录下的文件
     * @param fileToDelete
     * @return
     */
	private static boolean deleteDirectory(File fileToDelete)
	  {
	   // Stays false for a non-directory, so a plain file path reports failure, while an empty
	   // directory reports true.
	   boolean deletestate=false;
	   if(fileToDelete.isDirectory()){
	    deletestate=true;
	    String[] listfile = fileToDelete.list();
	    for(int i=0;i<listfile.length;i++)
	    {
	     // Removes only direct children and keeps the directory itself; a non-empty subdirectory
	     // makes File.delete fail, which stops the loop and returns false without undoing earlier
	     // deletions.
	     deletestate=new File(fileToDelete,listfile[i]).delete();
	     if(!deletestate)
	      return false;	     
	    }
	   }
	   return deletestate;
	  }
	
	/** 获取SD卡路径
	 * 
	 * @return
	 */
	public static String getSDCardPath(){
		
		File sdDir = null;
		String sdStatus = Environment.getExternalStorageState();
		
		// Only the mounted state yields a path; any other state returns null.
		if ( sdStatus.equals(Environment.MEDIA_MOUNTED) ){
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir == null ? null : sdDir.toString();
	}
	
	private void initMStorage(Context context) {
		simpleStorage = new SimpleStorage();
		// External storage is preferred whenever SimpleStorage reports it writable.
		if (simpleStorage.isExternalStorageWritable()){
			mStorage = simpleStorage.getExternalStorage();
		} else {
			mStorage = simpleStorage.getInternalStorage(context);			
		}
		mStorage.setSimpleStorage(simpleStorage);

	}	
    
   /**
    * Does not assign mStorage; the calling constructor sets it before this runs.
    */
   private void initMStorage(Context context, Storage storage) {
		simpleStorage = new SimpleStorage();
		storage.setSimpleStorage(simpleStorage);
	}	

	public static void main(String[] args) {

	}

	public static void writeFileToDisk(String info) {
		try {
			// If getSDCardPath returns null, string concatenation produces the relative path
			// "null/pushlog.ini".
			String strPathLog = getSDCardPath()+"/pushlog.ini";
			File logFile = new File(strPathLog);
			if (!logFile.exists()){
				logFile.createNewFile();
				logFile = new File(strPathLog);
			}
			// The true flag opens in append mode, so each call adds one CRLF-terminated line to
			// the same file.
			FileWriter tempFileWriter = new FileWriter(logFile,true);
			try {
				tempFileWriter.write(info + "\r\n");
			} finally {
				tempFileWriter.close();
			}
			
		} catch (Exception e) {
			// Any exception is logged and its message printed; callers get no signal that the
			// write failed.
			Log.i("FileStoreManager", "writeFileError..."	);				
			System.out.println(e.getMessage());
		}
		
	}
	
	
	// 以下封装local file IO
	/**
	 * 
	 * @param directoryName
	 * @param fileName
	 * @param content
	 */
	public void appendFile(String directoryName, String fileName, String content){
		mStorage.appendFile(directoryName, fileName, content);
	}
	/**
	 * 
	 * @param directoryName
	 * @param fileName
	 * @param content
	 */
	public void appendFile(String directoryName, String fileName, byte[] content){
		mStorage.appendFile(directoryName, fileName, content);
	}	
	/**
	 * 
	 * @param directoryName
	 * @return
	 */
	public boolean clearLocalDirectoryData(String directoryName){
		// Starts true so an absent directory counts as already cleared; otherwise the result is
		// whatever deleteDirectory returns.
		boolean flag = true;
		if (mStorage.isDirectoryExists(directoryName)){
			flag = mStorage.deleteDirectory(directoryName);
		}		
		return flag;
	}
	/**
	 * 
	 * @param directoryName
	 * @return
	 */
	public boolean createDirectory(String directoryName){
		return  mStorage.createDirectory(directoryName);
	}
	/**
	 * 
	 * @param directoryName
	 * @param override
	 * @return
	 */
	public boolean createDirectory(String directoryName, boolean override){
		return mStorage.createDirectory(directoryName, override);
	}
	/**
	 * 
	 * @param directoryName
	 * @param fileName
	 * @param pic
	 * @return
	 */
	public boolean createFile(String directoryName, String fileName, Bitmap pic){
		return mStorage.createFile(directoryName, fileName, pic);
	}
	/**
	 * 
	 * @param directoryName
	 * @param fileName
	 * @param storable
	 * @return
	 */
	public boolean createFile(String directoryName, String fileName, Storable storable){
		return mStorage.createFile(directoryName, fileName, storable);
	}

	/**
	 * 
	 * @param directoryName
	 * @param fileName
	 * @param source
	 * @return
	 */
	public boolean createFile(String directoryName, String fileName, String source){
		return mStorage.createFile(directoryName, fileName, source);
	}

	/**
	 * 
	 * @param directoryName
	 * @param fileName
	 * @param content
	 * @return
	 */
	public boolean createFile(String directoryName, String fileName, byte[] content){
		return mStorage.createFile(directoryName, fileName, content);
	}

	/**
	 * 
	 * @param src
	 * @param fileName
	 * @return
	 */
	public boolean decryptFile(File src, File fileName){
		return mStorage.decryptFile(src, fileName);
	}
	/**
	 *
	 * @param directoryName
	 * @param fileName
	 * @return
	 */
	public String decryptStringFromFile(String directoryName,String fileName) throws FileNotFoundException{
		String strSrc = mStorage.readTextFile(directoryName, fileName);
		// Text is read through the storage and then passed to Encrypt.Decrypt, reversing
		// encryptStringToFile; this Encrypt layer is separate from the storage encryption
		// configuration.
		String strOut = Encrypt.Decrypt(strSrc);
		return strOut;
	}
	
	/**
	 * 
	 * @param strFileName
	 * @return
	 */
	public boolean deleteAndroidDatabases(String strFileName){
		// The argument is used as the package name in the databases path, not as a file name.
		return this.deleteAllDatabases(strFileName);
	}
	/**
	 * 
	 * @param directoryName
	 * @return
	 */
	public boolean deleteDirectory(String directoryName){
		return mStorage.deleteDirectory(directoryName);
	}
	/**
	 * 
	 * @param dir
	 * @param fileName
	 * @return
	 */
	public boolean deleteFile(String dir, String fileName){
		 return mStorage.deleteFile(dir, fileName);
	}

	/**
	 * 
	 * @param src
	 * @param fileName
	 * @return
	 */
	public boolean encryptFile(File src, File fileName){
		 return mStorage.encryptFile(src, fileName);
	}

	/**
	 * 
	 * @param dir
	 * @param fileName
	 * @param strContent
	 * @return
	 */
	public boolean encryptStringToFile(String dir, String fileName, String strContent){
		// Content goes through Encrypt.Encrypt before it is stored, so decryptStringFromFile is
		// needed to get the original text back.
		String strIn = Encrypt.Encrypt(strContent);
		return mStorage.createFile(dir, fileName, strIn);
	}

	/**
	 * 
	 * @param directoryName
	 * @return
	 */
	public File getFile(String directoryName){
		 return mStorage.getFile(directoryName);

	}

	/**
	 * 
	 * @param directoryName
	 * @param fileName
	 * @return
	 */
	public File getFile(String directoryName, String fileName){
		 return mStorage.getFile(directoryName, fileName);
	}

	/**
	 * 
	 * @param directoryName
	 * @param orderType
	 * @return
	 */
	
	public List<File> getFiles(String directoryName, OrderType orderType){
		return mStorage.getFiles(directoryName, orderType);
	}
	/**
	 * 
	 * @param directoryName
	 * @param fileExtension
	 * @return
	 */
	public List<File> getFiles(String directoryName, String fileExtension){
		 return mStorage.getFiles(directoryName, fileExtension);
	}


	/**
	 * 
	 * @param rootDirectory
	 * @return
	 */
	public List<File> getNestedFiles(String rootDirectory){
		return mStorage.getNestedFiles(rootDirectory);
	}

	/**

	 * @param file
	 * @param sizeUnit
	 * @return
	 */
	public double getSize(File file, SizeUnit sizeUnit){
		return mStorage.getSize(file, sizeUnit);
	}

	/**
	 * 
	 * @return
	 */
	public SimpleStorage.StorageType getStorageType(){
		return mStorage.getStorageType();
	}
	/**
	 * 
	 * @param directoryName
	 * @return
	 */
	public boolean isDirectoryExists(String directoryName){
		return mStorage.isDirectoryExists(directoryName);
	}

	/**
	 * 
	 * @param pubPath
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String pubPath, String fileName){
		 return mStorage.isFileExist(pubPath, fileName);
	}

	/**
	 * 
	 * @param source
	 * @param name
	 * @return
	 */
	public byte[] readFile(String source, String name) throws FileNotFoundException{
		return mStorage.readFile(source, name);
	}

	/**
	 * 
	 * @param source
	 * @param name
	 * @return
	 */
	public String readTextFile(String source, String name) throws FileNotFoundException{
		 return mStorage.readTextFile(source, name);
	}
	/**
	 * 
	 * @param source
	 * @param target
	 */
	
	public void rename(File source, String target){
		mStorage.rename(source, target);
	}

	public void testEncryptContent() {

        // Replaces any configuration set by configCrypto with one using a fixed key, then writes
        // and reads a file under it.
        SimpleStorageConfiguration configuration = new SimpleStorageConfiguration.Builder()
                .setEncryptContent(IVX, "secret1234567890")
                .build();
        simpleStorage.updateConfiguration(configuration);

        mStorage.createFile("Storage Test", "test_secure.txt", "something very secret");
        try {
			mStorage.readTextFile("Storage Test", "test_secure.txt");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

        // The second read runs after this reset; this method does not put back the configuration
        // that configCrypto installed.
        simpleStorage.resetConfiguration();

        try {
			mStorage.readTextFile("Storage Test", "test_secure.txt");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    }

    public void testEncryptFile() {
    	String strData = "";
    	
    	// Round trip through the Encrypt layer; strData stays empty if the read throws.
    	encryptStringToFile("wez", "ttt.txt", "12121212");
    	try {
			strData = decryptStringFromFile("wez", "ttt.txt");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    	System.out.println(strData);
    	
    
        
    }


}
