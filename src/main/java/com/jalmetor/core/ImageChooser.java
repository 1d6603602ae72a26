/*
 * Starts a camera capture or a gallery pick from a Fragment or an Activity, then turns the
 * activity result back into a file path. choose stores the source type, which doubles as the
 * request code. For the camera it also creates the target file up front and returns that file's
 * path. getPathFromResult must then get the same request code: for the camera it returns the
 * stored path, for the album it resolves the returned Uri. The pending request lives in fields, so
 * one instance serves one request at a time. reinitializeFromType and reinitializePath set those
 * fields directly.
 */
package com.jalmetor.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jalmetor.util.CameraUtil;
import com.jalmetor.util.FileCacheUtil;
import com.jalmetor.util.FilePathUtil;
import com.jalmetor.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageChooser {
	/**
	 * Holds FROM_CAMERA or FROM_ALBUM for the pending request. getPathFromResult throws for any
	 * other request code.
	 */
	private int fromType;
	private String imagePath;
	private Fragment fragment = null;
	private Activity activity = null;
	/**
	 * When true, captured photos go to the draw cache directory instead of the resource directory.
	 */
	private boolean atFudaoChoose = false;
	
	public static final int FROM_CAMERA = 100;
	public static final int FROM_ALBUM = 101;
	
	/**
	 * getContext, showToast and startChooser all check fragment first and fall back to activity.
	 */
	public ImageChooser(Fragment f) {
		fragment = f;
		activity = null;
	}
	
	public ImageChooser(Activity a) {
		activity = a;
		fragment = null;
	}
	
	public int getFromType() {
		return fromType;
	}

	public String getImagePath() {
		return imagePath;
	}
	
	public void reinitializeFromType(int type) {
		fromType = type;
	}
	
	public void setAtFudaoChoose(boolean b) {
		atFudaoChoose = b;
	}
	
	public static boolean isChooseAction(int requestCode) {
		if (requestCode == ImageChooser.FROM_ALBUM || requestCode == ImageChooser.FROM_CAMERA)
			return true;
		return false;
	}
	
	public void reinitializePath(String path) {
		imagePath = path;
	}

	/**
	 *  开启选择器来获取图片
	 */
	public String choose(int Type) throws IllegalArgumentException{
		fromType = Type;
		
		// The album branch leaves imagePath untouched, so it returns whatever path was stored
		// before, or null.
		if (fromType == ImageChooser.FROM_CAMERA)
			imagePath = captureImage();
		else if (fromType == ImageChooser.FROM_ALBUM)
			pickImage();
		else
			throw new IllegalArgumentException("from what?!");
		
		return imagePath;
	}
	
	/**
	 * choose操作后，在得到返回的result和intent之后,要进一步操作生成图像路径以备后用
	 * 由于获得的图像的路径从相机和图库选择是不同的，这里要加以整合。相机时fromType=100；图库为101
	 * 返回的路径出了错误时，返回null，上层应进一步处理。
	 */
	public String getPathFromResult(int requestCode, Intent intent) throws IllegalArgumentException{
		String path = null;
		// A mismatched code throws instead of returning null. An album result whose intent is null
		// returns null.
		if (requestCode == fromType) {
			if (requestCode == ImageChooser.FROM_ALBUM &&  intent != null) {
				Uri uri = intent.getData();
				path = FilePathUtil.getPath(getContext(), uri);
			}
			else if (requestCode == ImageChooser.FROM_CAMERA) {
				path = imagePath;
			}
		}
		else
			throw new IllegalArgumentException("onActivityResult requestCode is different from the type,type="+fromType);
		
		return path;
	}
	
	private Context getContext() {
		if (fragment != null)
			return fragment.getActivity();
		else if(activity != null)
			return activity;
		else
			return null;
	}
	
	/**
	* 由相机拍摄照片
	*/
	private String captureImage()
	{
		if (CameraUtil.hasCamera())
		{
			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File gMyImgFile = createImageFile();
			if (gMyImgFile != null) {
				imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(gMyImgFile));
				try {
					startChooser(imageCaptureIntent, FROM_CAMERA);
				} catch (ActivityNotFoundException ex) {
					this.showToast("找不到拍照应用，请至少安装一个拍照应用");
				} 
				// The path is still returned after an ActivityNotFoundException, when only a toast
				// was shown.
				return gMyImgFile.getAbsolutePath();
			} else {
				this.showToast("请在使用相机之前，插入SD卡");
			}
		} else
			this.showToast("您的设备貌似没有摄像头...");

		return null;
	}
	
	private void pickImage()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startChooser(intent, FROM_ALBUM);
	}
	
	private void showToast(String text) {
		if (fragment != null)
			ToastUtil.showMessage(fragment.getActivity(), text);
		else if (activity != null)
			ToastUtil.showMessage(activity, text);
	}
	
	/**
	 * If neither host is set, nothing is started and nothing is thrown.
	 */
	private void startChooser(Intent intent, int requestCode) throws ActivityNotFoundException{
		if (fragment != null)
			fragment.startActivityForResult(intent, requestCode);
		else if (activity != null)
			activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	* 拍摄图片时，新建图片文件
	*/
	private File createImageFile()
	{
		// Returns null when either storage exception is caught, and captureImage then shows the SD
		// card toast.
		File image = null;
		String imageFileName = generateImageFileName();
		String storageDir = null;
		try
		{
			if (atFudaoChoose) {
				storageDir = FileCacheUtil.getDrawCacheDir();
			} else {
				storageDir = FileCacheUtil.getResourceDir();
			}
		} catch (FileCacheUtil.ExternalStorageNotAbleException esnex)
		{
			esnex.printStackTrace();
			storageDir = null;
		} catch (FileCacheUtil.MakeDirException mex)
		{
			mex.printStackTrace();
			storageDir = null;
		}

		if (storageDir != null)
			image = new File(storageDir, imageFileName);

		return image;
	}

	/**
	* 生成拍摄的图片文件名
	*/
	private String generateImageFileName()
	{
		// The name has second resolution, so two captures in the same second get the same file
		// name. Locale.US keeps the digits ASCII.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd_HHmmss", Locale.US);
		String date = dateFormat.format(new Date());
		return date + ".jpg";
	}
}
