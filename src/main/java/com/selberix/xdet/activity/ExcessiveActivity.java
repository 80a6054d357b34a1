/*
 * Lets the user crop a picked image into an avatar and upload it. onCreate reads the "filePath"
 * and "userid" extras, shows a loading dialog, and starts ImageCompressTask on a background
 * thread. That task compresses and rotates the image and posts it through ImageHandler to the crop
 * view. Pressing send writes the cropped bitmap to tempImagePath and uploads that file. On success
 * the crop is saved again under headImagePath named by userid, an avatar-upload broadcast is sent,
 * RESULT_OK is set and the screen finishes.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selberix.common.utils.BroadCastUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ImageLoadingDialog;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Teacher;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ExcessiveActivity extends BaseActivity implements  OnClickListener,DataParserComplete{
    
	/**
	 * Fixed scratch file on external storage, written by the compress task and by send, uploaded,
	 * and deleted in onDestroy.
	 */
	public static final String tempImagePath=Environment.getExternalStorageDirectory()+"/Xiaodou/avatar/tempImage.jpg";
	
	/**
	 * Directory for saved avatars; the final file name is userid followed by ".jpg".
	 */
	public static final String headImagePath=Environment.getExternalStorageDirectory()+"/Xiaodou/avatar/";
	
	/**
	 * Set on send and kept so parserCompleteSuccess can write the same crop again after the upload
	 * succeeds.
	 */
	private Bitmap cropBitmap;
	//传入的图片路径
	String imagePath="";
	//压缩并旋转后的图片
	Bitmap bitmap;
	private RelativeLayout progressLayout;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	Handler handler=new ImageHandler(this);
	CropImageView imageView;
	
	ImageLoadingDialog dialog;
	//选择发送或者取消的
	private Button sendBto,cancelBto;
	// 设置当前标题
	private void inntActionBar(){
		getSupportActionBar().setTitle("裁剪头像");
	}
	private String userid;
	private void uploadHeadImage(){
		progressLayout.setVisibility(View.VISIBLE);
		// The role type picks the first argument: 0 for a Teacher, 1 for any other role.
		if(app.getRole() instanceof Teacher){
			app.getRole().postUserAvatar(0, tempImagePath, this);
		}else{
			app.getRole().postUserAvatar(1, tempImagePath, this);
		}	
	}
	
	 /**
	  * Returns whether the whole file was written.
	  */
	 private boolean wirteBitmapToSDcard(Bitmap bitmap,String path) {
		    FileOutputStream fos = null;
		    try {
		      ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		        // The whole image is encoded in memory first, then written in one call; PNG is
		        // lossless, so the quality value has no effect.
		        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		        fos = new FileOutputStream(new File(path));
		       fos.write(baos.toByteArray());
		        fos.flush();
		        fos.close();
		        return true;
		    } catch (Exception e) {            
		        e.printStackTrace();
		        return false;
		    } finally {
		        // Also runs after the successful path; closing an already closed FileOutputStream
		        // has no effect.
		        if (fos != null) {
		            try {
		                fos.close();
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        }
		    }
    }
	
    	
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		
		case R.id.send:
			cropBitmap=imageView.getCroppedImage();
			// If the write fails the upload is skipped, since the upload reads the file at
			// tempImagePath.
			if (!wirteBitmapToSDcard(cropBitmap, tempImagePath)) {
				AppMsg.makeText(this, "头像保存失败", AppMsg.STYLE_INFO).show();
				break;
			}
			uploadHeadImage();
			break;
			
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_excessive);
		inntActionBar();
		progressLayout=(RelativeLayout) findViewById(R.id.progress_layout);
     	//获取传过来的路径
		imagePath = getIntent().getStringExtra("filePath");
		userid=getIntent().getStringExtra("userid");
		imageView  = (CropImageView)findViewById(R.id.image);
		sendBto=(Button) findViewById(R.id.send);
		cancelBto=(Button) findViewById(R.id.cancel);
		sendBto.setOnClickListener(this);
		cancelBto.setOnClickListener(this);
		// 进度条
		dialog =  new ImageLoadingDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// 后台压缩并按方向旋转图片
		new Thread(new ImageCompressTask(this)).start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//删除临时文件
		File file=new File(tempImagePath);
		if(file.exists()){
			file.delete();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			flag = true;
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
	
	@Override
	public void parserCompleteFail(Response error) {
		progressLayout.setVisibility(View.GONE);
		AppMsg.makeText(this,error.alertString(), AppMsg.STYLE_INFO).show();
	}
	@Override
	public void parserCompleteSuccess(Object enity) {
		progressLayout.setVisibility(View.GONE);
		//保存裁剪图片并把返回的数据传回去
		this.wirteBitmapToSDcard(cropBitmap, headImagePath+userid+".jpg");
		BroadCastUtils.sendMyBroadCast(this, "com.selberix.common.uploadheadimage");
		// The result intent carries no extras; the caller learns of the new avatar from RESULT_OK
		// and the broadcast.
		Intent data=new Intent();
		setResult(RESULT_OK, data);
		finish();
	}
	
}
