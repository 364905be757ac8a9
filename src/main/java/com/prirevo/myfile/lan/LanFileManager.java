/*
 * Browses SMB network shares through jcifs, and hands listing, navigation, paste, search, menus
 * and item clicks to a ShowLanFileList. Logging in runs through checkLink, which shows a progress
 * dialog and tries listFiles on a background thread. The thread then posts code 0 (failed), 1
 * (credentials needed) or 2 (connected) to a handler on the main thread. Code 1 opens a user and
 * password dialog that builds a credentialed URL and calls checkLink again. Code 2 saves the URL,
 * IP and login flag in FileManager's static fields, which onCreate reads to reconnect, and the
 * toolbar buttons need that flag before they act.
 */
package com.prirevo.myfile.lan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirevo.myfile.R;
import com.prirevo.myfile.local.FileManager;

import java.net.MalformedURLException;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class LanFileManager extends Activity implements View.OnClickListener,
        View.OnCreateContextMenuListener, AdapterView.OnItemClickListener {
    private EditText ip;
    private Button btn_home, btn_search, btn_back, btn_paste, btn_login,
            btn_refresh;
    private GridView gridView_file;
    private ShowLanFileList showFile;
    private TextView accessPath;
    private ProgressDialog progress;
    private String serverURL;
    /**
     * Static, so it outlives instances; onCreate clears it and onDestroy sets it, which keeps a
     * late failure message from showing a toast after the screen is gone.
     */
    private static boolean isExit = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_ui);
        
        initView();
        setListener();
        isExit = false;
        // Reconnects to the saved root URL when a login is already recorded, so the grid is filled
        // without asking again.
        if(FileManager.isLogin)
        {
            checkLink(FileManager.smbURL);
        }
    } 

    private void initView() {
        btn_home = (Button) findViewById(R.id.home);
        btn_refresh = (Button) findViewById(R.id.refresh);
        btn_search = (Button) findViewById(R.id.search);
        btn_back = (Button) findViewById(R.id.back);
        btn_paste = (Button) findViewById(R.id.paste);
        btn_login = (Button) findViewById(R.id.Button01);
        ip = (EditText) findViewById(R.id.ip);
        // Refills the field with the last IP that connected.
        if(FileManager.lanIP!=null)
            ip.setText(FileManager.lanIP);
        gridView_file = (GridView) findViewById(R.id.GridView01);
        accessPath = (TextView) findViewById(R.id.path);
        showFile = new ShowLanFileList(this, gridView_file, accessPath);
    }

    private void setListener() {
        btn_home.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_paste.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        gridView_file.setOnItemClickListener(this);
        gridView_file.setOnCreateContextMenuListener(this);
    }

    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {   
        try {                        
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Moves up one level on Back; a parent shorter than the saved root URL is above
                // the root, so the activity closes instead of listing it.
                String path = new SmbFile(showFile.currentPath).getParent();
                if(path.length()<FileManager.smbURL.length())
                    finish();
                else
                    showFile.showMobileFile(path);
            }
        }
          catch (Exception e) {
            // A malformed current path or a missing root URL ends up here, and the key press is
            // then ignored.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == btn_login) {
            // An empty IP field does not start a connection attempt.
            if (ip.getText().toString().equals("")) {
                return;
            }
            String url = "smb://" + ip.getText().toString();
            checkLink(url);
        }
        // isLogin is set only later by the handler, so the click that starts a login does nothing
        // further in this pass.
        if (FileManager.isLogin) {
           
            if (v == btn_home) {
                showFile.showMobileFile(FileManager.smbURL);
            }
            if (v == btn_paste) {
                showFile.pastClick();
            }
            if (v == btn_refresh) {
                showFile.showMobileFile(showFile.currentPath);
            }
            if (v == btn_search) {
                showFile.search();
            }
            if (v == btn_back) {
                try {
                    String path = new SmbFile(showFile.currentPath).getParent();
                    if (!path.equalsIgnoreCase("smb://"))
                        showFile.showMobileFile(path);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, getString(R.string.menu_local))
                .setIcon(R.drawable.ic_menu_local).setEnabled(true);
        menu.add(0, 1, 1, getString(R.string.menu_lan))
                .setIcon(R.drawable.ic_menu_network_friends).setEnabled(false);
        menu.add(1, 2, 2, getString(R.string.menu_help)).setIcon(
                R.drawable.ic_menu_help);
        menu.add(1, 3, 3, getString(R.string.menu_about)).setIcon(
                R.drawable.ic_menu_about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        showFile.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        showFile.onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        showFile.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        showFile.onContextItemSelected(item);
        return super.onContextItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        showFile.onItemClick(parent, view, position, id);
    }

    // 0: connection failed, 1: authentication required, 2: connected
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each checkLink opens its own progress dialog, so the dialog is dismissed first for
            // every result code.
            if (progress.isShowing())
                progress.dismiss();
            switch (msg.what) {
            case 0:
                if(!isExit)
                    Toast.makeText(LanFileManager.this,
                        getString(R.string.link_fail), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // The SmbFile that failed authentication comes with the message.
                checkPass((SmbFile) msg.obj);
                break;
            case 2:
                // The login state is saved only here, after listFiles() succeeded on serverURL.
                FileManager.smbURL = serverURL;
                FileManager.lanIP =ip.getText().toString();
                FileManager.isLogin = true;
                showFile.showMobileFile(serverURL);
                break;    
            }
              
          }

    };

    /**
     * Network access runs on a new thread because listFiles blocks; the results come back only
     * through handler messages.
     */
    private void checkLink(final String url) {
        progress = new ProgressDialog(this);
        progress.setMessage(getText(R.string.str_processing));
        progress.show();
        new Thread() {
            @Override
            public void run() {
                boolean isSucess = true;
                SmbFile file = null;
                try {
                    file = new SmbFile(url);
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                    // A URL that jcifs cannot parse is reported as a plain connection failure.
                    handler.sendEmptyMessage(0);
                    return;
                }
                try {
                    file.listFiles();
                } catch (SmbException e) {
                    isSucess = false;
                    // The authentication failure is spotted from the exception's text containing
                    // SmbAuthException; any other SmbException counts as failure code 0.
                    if(e.toString().contains("SmbAuthException"))
                    {
                        Log.e("prirevo","have password");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = file;
                        handler.sendMessage(msg);
                    }
                    else  {
                        Log.e("prirevo","fail");
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }
                // The flag makes sure code 2 is not sent after an error message has already been
                // posted.
                if (isSucess)
                {
                    // serverURL is written on the worker thread before message 2 is sent, and the
                    // handler reads it when that message arrives.
                    serverURL = url;
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void checkPass(final SmbFile smb) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.login));
            View v = LayoutInflater.from(this).inflate(R.layout.password, null);
            final EditText user = (EditText) v.findViewById(R.id.EditText01);
            final EditText pass = (EditText) v.findViewById(R.id.EditText02);
            dialog.setView(v);
            dialog.setNeutralButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url = "smb://" + escape(user.getText().toString())
                                    + ":" + escape(pass.getText().toString()) + "@" + ip.getText().toString();
                            checkLink(url);
                        }
                    });
            // Cancel only closes the dialog, and no new connection attempt is made.
            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Escapes what would end the user or password part of the URL; jcifs unescapes it again. */
    private static String escape(String s) {
        // % is replaced first so the % signs added by the later replacements are not escaped
        // again; for example 50% becomes 50%25, not 50%2525.
        return s.replace("%", "%25").replace("@", "%40").replace("/", "%2F").replace("?", "%3F")
                .replace("#", "%23");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen as gone so a result posted late by the worker thread does not show a
        // toast.
        isExit = true;
    }

}
