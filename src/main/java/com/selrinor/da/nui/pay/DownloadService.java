/*
 * Started service that downloads files on one background thread per request, resuming a partial
 * file where it can, and stops itself once every pending download has finished. onStartCommand
 * reads a url, a save path and a game from the intent, skips games that are already in progress,
 * then counts and tracks the new one. Each thread writes its file, fills in the game's icon
 * drawable when the url is the game's icon, deletes the file on an I/O error, and then posts a
 * message to the handler. The handler, on the main thread, lowers the count, drops the game, sends
 * a broadcast and calls stopSelf once the count reaches zero.
 */
package com.selrinor.da.nui.pay;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.selrinor.gameutil.GameInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadService extends Service {

    public static final String DOWNLOAD_FILE = "downfile";

    private ArrayList<String> urls; // 下载链接地址
    private ArrayList<String> savePaths;// 保存到本地的文件路径
    private Context context;
    public final int mode = 0;
    private String logTag = "DownService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The lists are created here, before any onStartCommand call can use downloadingGames.
		context = this;
		urls = new ArrayList<String>();
		savePaths = new ArrayList<String>();
		downloadingGames = new ArrayList<GameInfo>();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	/**
	 * Number of downloads started but not yet reported as done. It is changed only on the main
	 * thread, in onStartCommand and in the handler, so it needs no lock.
	 */
	int downloadingCount;
	
	/**
	 * Created along with the service on the main thread, so messages from download threads are
	 * handled there, one at a time.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				downloadingCount--;
				downloadingGames.remove(msg.obj);
				Log.e(downloadingCount+"","一张图片下载完毕");
				Intent intent = new Intent("com.excelliance.kxqp.action.init.finish");
	        	intent.putExtra("action", "deleteUseAPP");
	        	intent.setPackage(context.getPackageName());
	        	context.sendBroadcast(intent);
				// Stops only when the last outstanding download reports. For example, two requests
				// give a count of 2, and only the second message, which brings it to 0, calls
				// stopSelf.
				if(downloadingCount==0){
					Log.e(downloadingCount+"","下载图片完毕，请刷新数据");
					stopSelf();
				}
			}
		}
	};
	
	private ArrayList<GameInfo> downloadingGames;
	
	private void startDownload(final String savePath, final String url,final GameInfo game){
		new Thread(){
			public void run() {
				super.run();
				try {
	                byte[] bt = new byte[1024];
	                File localFile = new File(savePath);
	                URL fileUrl = new URL(url);
	                HttpURLConnection con = (HttpURLConnection) fileUrl.openConnection();
	                con.setConnectTimeout(60000);
	                con.setReadTimeout(60000);
	                // Asks for an uncompressed body so that the bytes written line up with the
	                // byte offsets used by Range.
	                con.setRequestProperty("Accept-Encoding", "identity"); 
	                int start = 0;
	                // An existing file is treated as a partial download: its length becomes the
	                // start offset. For example, a 4096-byte file asks for bytes=4096- and writing
	                // resumes at byte 4096.
	                if (localFile.exists()) {
	                    start = (int) localFile.length();
	                    con.setRequestProperty("Range", "bytes=" + start + "-");
	                    if (con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) { // 206：请求部分资源成功码
	                        // No part came back (the file is already whole, or ranges are ignored), so
	                        // the whole file is fetched again from its start.
	                        con.disconnect();
	                        con = (HttpURLConnection) fileUrl.openConnection();
	                        con.setConnectTimeout(60000);
	                        con.setReadTimeout(60000);
	                        start = 0;
	                    }
	                } else {
	                    // For a new file, the folder must exist before RandomAccessFile creates
	                    // the file in it.
	                    localFile.getParentFile().mkdirs();
	                }
	                con.getContentLength();
	                BufferedInputStream bin = new BufferedInputStream(con.getInputStream());
	                RandomAccessFile outPutFile = new RandomAccessFile(localFile,
	                        "rw");
	                outPutFile.seek(start);
	                int size = -1;
	                while ((size = bin.read(bt)) != -1) {
	                    outPutFile.write(bt, 0, size);
	                }
	                con.disconnect();
	                bin.close();
	                outPutFile.close();
	                // Only the icon download is decoded into a drawable and stored on the game
	                // object.
	                if(url.equals(game.icon)){
	                	game.iconDrawable = new BitmapDrawable(BitmapFactory.decodeFile(savePath));
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	                // On an I/O failure the file is removed, so a later request starts from zero
	                // instead of resuming from broken data.
	                if(new File(savePath).exists()){
	                	new File(savePath).delete();
	                }
	            } finally {
	                // Runs on success or failure so the handler always lowers the count; without
	                // it the service would never reach zero and stop.
	                handler.obtainMessage(0, game).sendToTarget();
	            }
			}
		}.start();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(logTag, this + " is onStartCommand");
		if (intent != null) {
            String url = intent.getStringExtra("url");
            String savepath = intent.getStringExtra("savepath");
            GameInfo game = (GameInfo)intent.getSerializableExtra("game");
            // A request missing any of the three extras is ignored and not counted.
            if (url != null && savepath != null && game != null) {
            	// A game that is already downloading, matched with equals, is not started twice.
            	if(downloadingGames.contains(game)){
            		return super.onStartCommand(intent, flags, startId);
            	}
            	downloadingCount++;
            	startDownload(savepath, url, game);
            	// Adding after the thread starts still works, because the thread's done message is
            	// handled on this same main thread only after this call returns.
            	downloadingGames.add(game);
            }
        }
		return super.onStartCommand(intent, flags, startId);
	}
}
