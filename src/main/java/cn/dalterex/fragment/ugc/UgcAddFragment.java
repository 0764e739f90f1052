/*
 * Form page for submitting user content: up to five photos or one video, plus a topic, title,
 * phone number and description. The photo list holds real paths followed by an empty string that
 * acts as the add cell while the list is below its limit; onPosition, appendMedia and onCreateView
 * keep that rule. Tapping the add cell opens an action sheet whose onChoice either copies the form
 * into a UgcSelVo and navigates to page 90016, or launches camera capture, with results coming
 * back through onActivityResult. viewOnClick validates the form and hands a UgcUploadTask to a
 * confirmation dialog, and the CoreListener callbacks track the total, the progress, a reply
 * string or an error text.
 */
package cn.dalterex.fragment.ugc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.ListSelActivity;
import cn.dalterex.activity.VideoEditActivity;
import cn.dalterex.adapter.list2.ImagePathAdapter;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.bean.ListSelItem;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.bean.UgcSelVo;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.callback.PositionListener;
import cn.dalterex.core.CoreListener;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.image.MediaCapture;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.ImageCropUtils;
import cn.dalterex.utils.ImageFileUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.ChoiceCallback;
import cn.dalterex.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

public class UgcAddFragment extends BaseFragment implements PositionListener ,CoreListener,ChoiceCallback
{

	private GridView photoGrid;

	private UgcSelPhotosVo selectionVo;
	private EditText topicInput,titleInput,contactInput,remarkInput;
	/**
	 * 已经选择的照片
	 */
	ArrayList<String> photos = null;
	/**
	 * 0=图片 1=视频
	 */
	int type = 0;
	private ImagePathAdapter photoAdapter;
	
	/**
	 * Must run before onCreateView; selectionVo must be non-null, and its photo list must be an
	 * ArrayList for the cast to succeed.
	 */
	public final void loadArguments(UgcSelPhotosVo selectionVo)
	{
		this.selectionVo = selectionVo;
		this.type = selectionVo.getType();
		this.photos = (ArrayList<String>) selectionVo.getPhotos();
	}
	/**
	 * Zero means no topic is chosen; submission requires a value of at least 1.
	 */
	Long topicId = Long.valueOf(0);

	
	/**
	 * Set while progress is reported and cleared on a reply or error text; while it is true,
	 * viewOnClick swallows taps on the submit, back and item buttons.
	 */
	boolean uploading = false;
	/**
	 * 上传总大小
	 */
	private long uploadTotal = 1;
	
	/**
	 * 视频上传文件根据情况判断是否需要删除
	 */
	String videoPath = null;
	@Override
	public final void onNotice(String res) {
		// For a video upload, the file at videoPath is deleted once a reply arrives, whatever the
		// outcome; any exception during deletion is ignored.
		if(type == 1)
		{
			try{
				if(videoPath!=null)
				{
					File f = new File(videoPath);
					if(f.exists())
					{
						f.delete();
					}
					videoPath=null;
				}
			}catch(Exception ex)
			{
			}
		}

		uploading = false;
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
		if(res == null)
		{
			this.sendMsg(3,"上传失败");
		}else
		{
			// Only a reply starting with "{" is parsed. Code -99 sends message 9999; code 0 sets
			// the app's update-required flag and sends the server info as success message 4; any
			// other code sends the info as failure message 3.
			if(res.startsWith("{"))
			{
				HttpResult hres = JsonParser.parseHttpResult(res);
				if(hres==null)
				{
					this.sendMsg(3,"上传失败");
				}else
				{
					if(hres.getCode().intValue()== -99)
					{
						handler.sendEmptyMessage(9999);
					}else
					if(hres.getCode().intValue() == 0)
					{
						YunNanTV app = this.getApp();
						if(app!=null)
						{
							app.setUpdateRequired(true); 
						}
						this.sendMsg(4, hres.getInfo());
					}else
					{
						this.sendMsg(3, hres.getInfo());
					}
				}
			}else
			{
				this.sendMsg(3,"上传失败");
			}
		}
	}

	/**
	 * 记录当前上传进度
	 */
	private int uploadProgress = 1;
	@Override
	public final void onProgress(long current) 
	{
		uploading=true;
		// If onProgress2 set a total below 1, the percentage stays at 1. Otherwise, for a total of
		// 2,000,000 and a current value of 500,000, 500,000*100/2,000,000 gives 25; the
		// multiplication is done in long before the int cast.
		if(uploadTotal<1)
		{
			uploadProgress = 1;
		}else
		{
			uploadProgress = (int)(current*100/uploadTotal);
		}
		//更改进度条
		this.handler.sendEmptyMessage(12344);
	}

	@Override
	public final void onText(String text) 
	{
		// Same cleanup as onNotice, in the other order: the dialog is dismissed, then the video
		// file is deleted, and the text is sent as failure message 3.
		uploading = false;
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
		if(type == 1)
		{
			try{
				if(videoPath!=null)
				{
					File f = new File(videoPath);
					if(f.exists())
					{
						f.delete();
					}
					videoPath=null;
				}
			}catch(Exception ex)
			{
			}
		}
		this.sendMsg(3,text);
	} 

	/**
	 * 是否添加本地视频
	 */
	boolean localVideo = true;
	
	boolean reserved = false;
	/**
	 * 记录上传总大小
	 */
	@Override
	public final void onProgress2(long total) 
	{
		uploadTotal = total;
	}
	
	@Override
	public final void onPosition(int position) 
	{
		if(photos==null)
		{
			return ;
		}
		// Taps at or beyond the list size are ignored, as is any tap when there is no list.
		int sz = photos.size();
		if(position>=sz)
		{
			return ;
		} 
		// 只有添加按钮
		if(sz==1 && photos.get(0).length() == 0)
		{
			// 需要处理照片添加和拍照
			if(type == 0)
			{
				DialogUtils.actionSheet("类型选择", new String[]{"个人相册","用户拍照"}, this);
			}else
			{
				DialogUtils.actionSheet("类型选择", new String[]{"本地视频","视频拍摄"}, this);
			}
		}else
		{
			// 需要处理删除
			photos.remove(position);
			// After a removal, an add cell is appended when the list falls below its limit (5 for
			// photos, 1 for video) and does not already end with one. Example: with [a,b,c,d,e],
			// removing b leaves four paths, so "" is appended and five cells remain.
			int num = photos.size();
			if(num < (type==0?5:1))
			{
				if(num ==0)
				{
					photos.add("");
				}else
				if(photos.get(num-1).length()>0)
				{
					photos.add("");
				}
			}
			photoAdapter.setPaths(photos); 
		}
	} 
	private int pendingPosition = 0;
	@Override
	public final void onNamedPosition(String name, int position) 
	{
		// 点击了添加按钮
		if(name.trim().length() == 0)
		{
			// 需要处理照片添加和拍照
			if(type == 0)
			{
				DialogUtils.actionSheet("类型选择", new String[]{"个人相册","用户拍照"}, this);
			}else
			{
				DialogUtils.actionSheet("类型选择", new String[]{"本地视频","视频拍摄"}, this);
			}
		}else
		{
			// A non-empty name opens an editor for that entry: photos go to ImageCropUtils at 160
			// by 160, and videos go to VideoEditActivity with request code 4. pendingPosition is
			// stored so the later result replaces the same entry.
			this.pendingPosition =position;
			if(type == 0)
			// 裁剪照片
			ImageCropUtils.cropImage(name, 160, 160);
			else
			// 剪切视频
			this.startActivityForResult(new Intent(this.getContext(),VideoEditActivity.class).putExtra("url", name), 4);
		}
	}

	private LoadingDialog progressDialog = null;

	@Override
	public void doHandler(int what, Object obj) 
	{
		// Message 12344 shows or refreshes the upload dialog with the current percentage, and
		// 12343 does the same with a compression notice. show() is called only when the dialog
		// already exists and is hidden, not in the call that creates it. Other codes go to the
		// parent.
		if(what == 12344)
		{
			if(progressDialog==null)
			{
				progressDialog = LoadingDialog.newInstance();
				 LoadingDialog.setMessage("正在上传，已完成..."+uploadProgress+"%");
				 LoadingDialog.hideCancel();
				progressDialog.setCancelable(false);
			}else	
			if(!progressDialog.isShowing())
			{
				try{
					progressDialog.show();
				}catch(Exception edd)
				{					
				}
			}
			LoadingDialog.setMessage("正在上传，已完成..."+uploadProgress+"%");
		}else
		if(what == 12343)
		{
			if(progressDialog==null)
			{
				progressDialog = LoadingDialog.newInstance();
				 LoadingDialog.setMessage("正在压缩视频，将花费较长时间，请不要退出本页面.");
				progressDialog.setCancelable(false);
			}else	
			if(!progressDialog.isShowing())
			{
				try{
					progressDialog.show();
				}catch(Exception edd)
				{					
				}
			} 
			 LoadingDialog.setMessage("正在压缩视频，将花费较长时间，请不要退出本页面."); 
		}else
		{
			super.doHandler(what, obj);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		super.onActivityResult(requestCode, resultCode, intent);
		switch(requestCode)
		{
		 case 1: 
			 // 读取照片; a cancelled capture leaves the list as it is
			 if(resultCode != Activity.RESULT_OK) break;
			 // Uses the same index formula as the camera branch in onChoice: size minus one, or 0
			 // for an empty list. For example, [a,""] gives index 1, and appendMedia then puts the
			 // new path in place of the add cell.
			 int idx = (photos!=null?photos.size():0);
			 String picPath = ImageFileUtils.getImageFileName((idx>0)?idx-1:0);
			 this.appendMedia(picPath);
			 break;
		 case 2: 
			 // 读取视频
			 if(resultCode != Activity.RESULT_OK) break;
			 String videoPath = ImageFileUtils.getVideoFileName();
			 this.appendMedia(videoPath);
			 break;
		 case 3:
			 // Only an OK result with a non-null intent is handled; the bitmap comes from the
			 // "data" extra, and any exception is swallowed, leaving the list unchanged.
			 if(resultCode == Activity.RESULT_OK) 
			 if(intent != null)
			 {
				 try{
				 Bundle extras = intent.getExtras();
	             if (extras != null) 
	             {
	                     Bitmap photo = extras.getParcelable("data");
	                     // 处理图片
	                     int position = this.pendingPosition;
	                     // The cropped bitmap replaces the entry at the remembered position and is
	                     // saved under a new, time-stamped name in the photo directory.
	                     String fn = ImageFileUtils.getPhotoCutDir()+position+"_"+System.currentTimeMillis()+".jpg";
	                     // 记录信息
	     				if(photos!=null && photos.size()>this.pendingPosition)
	    				{ 
	     					// The bitmap is written only after the list entry has been swapped,
	     					// and only when pendingPosition is still inside the list.
	     					photos.remove(position);
	    					photos.add(position,fn);
	    					 ImageFileUtils.saveBitmap(photo,fn) ;  
	    	                 // 刷新
	    	                 this.photoAdapter.setPaths(photos); 
	    				} 
	             }
				 }catch(Exception ex)
				 {
					 
				 }
			 }
			 break;
		 case 4:
			 // The trimmed video (VideoEditActivity) takes the place of the tapped one.
			 if(resultCode == Activity.RESULT_OK && MediaCapture.savedPath != null
					 && photos!=null && photos.size()>this.pendingPosition)
			 {
				 photos.set(this.pendingPosition, MediaCapture.savedPath);
				 this.photoAdapter.setPaths(photos);
			 }
			 break;
		 case 400:
			 // Request code 400 comes back from ListSelActivity. A missing "topic" extra resets
			 // topicId to 0 and clears the field, which blocks submission until a topic is chosen
			 // again; a null intent leaves both unchanged.
			 if(intent != null)
			 {
				 ListSelItem vo = (ListSelItem)intent.getSerializableExtra("topic");
				 if(vo == null)
				 {
					 topicId = Long.valueOf(0);
					 topicInput.setText("");
				 }else
				 {
					 topicId = vo.getId();
					 topicInput.setText(vo.getName());
				 }
			 } 
			 break;
		}
	}

	/**
	 * Replaces a trailing add cell with the new path, then re-adds the add cell only while below
	 * the limit. Examples: for video (limit 1), [""] becomes [v] with no add cell; for photos,
	 * [a,""] becomes [a,b,""]. pendingPosition is reset to 0.
	 */
	private void appendMedia(String mediaPath)
	{
		if(photos==null)
		{
			photos =new ArrayList<String>();
		}
		int sz =  photos.size();
		if(sz>0 && photos.get(sz-1).length()==0)
		{
			// 删除加号
			photos.remove(sz-1);
		}
        photos.add(mediaPath);
        if(photos.size()<(type==0?5:1))
        {
        	// 如果没有达到上限了，则追加一个加号
        	photos.add("");
        } 
        this.pendingPosition =0; 
        this.photoAdapter.setMode(type);
        photoAdapter.setPaths(photos); 
	}
	
	@Override
	public final void onChoice(int pos, String item) 
	{
		// Option 0 copies the list without its add cell, along with the typed form fields, into a
		// UgcSelVo and navigates to page 90016, so the entries travel with the request. Photos
		// carry a limit of 5 and fromPage 90014; videos carry a limit of 1 and no fromPage.
		if(type==0)
		{
			if(pos == 0)
			{
				// 选择相册
				ArrayList<String> list = new ArrayList<String>();
				if(photos!=null && photos.size()>0)
				{
					list.addAll(photos);
				}
				// 移除最后那个加号
				if(list.size()>0 && list.get(list.size()-1).trim().length() == 0)
				{
					list.remove(list.size()-1);
				}
				String topicName = this.topicInput.getText().toString();
				String title = this.titleInput.getText().toString();
				String contact = this.contactInput.getText().toString();
				String remark = this.remarkInput.getText().toString();
				UgcSelVo vo = new UgcSelVo(); 
				vo.setType(0);
				vo.setTopicId(this.topicId);
				vo.setTopicName(topicName);
				vo.setTitle(title);
				vo.setContact(contact);
				vo.setRemark(remark);
				vo.setMaxSel(5);
				vo.setPhotos(list);
				vo.setFromPage(90014);
				AppNavigator.navigateTo(90016, vo);
			}else
			if(pos == 1)
			{
				// 拍照
				int idx = (photos!=null && photos.size() != 0)?photos.size()-1:0; 
				String picPath = ImageFileUtils.getJpgFileName(idx);		
				MediaCapture.launchCapture(0, picPath);
			}
		}else
		{
			if(pos == 0)
			{
				// 选择视频
				localVideo = true;
				// This copy requires photos to be non-null, because the ArrayList copy constructor
				// rejects null.
				ArrayList<String> list = new ArrayList<String>(photos);
				// 移除最后那个加号
				if(list.size()>0 && list.get(list.size()-1).trim().length() == 0)
				{
					list.remove(list.size()-1);
				}
				String topicName = this.topicInput.getText().toString();
				String title = this.titleInput.getText().toString();
				String contact = this.contactInput.getText().toString();
				String remark = this.remarkInput.getText().toString();
				UgcSelVo vo = new UgcSelVo(); 
				vo.setType(1);
				vo.setTopicId(this.topicId);
				vo.setTopicName(topicName);
				vo.setTitle(title);
				vo.setContact(contact);
				vo.setRemark(remark);
				vo.setMaxSel(1);
				vo.setPhotos(list);
				AppNavigator.navigateTo(90016, vo);
			}else
			if(pos == 1)
			{
				// 拍摄视频
				localVideo = false;
				// Video capture is given the fixed name "0.mp4"; request code 2 then takes its
				// path from ImageFileUtils.getVideoFileName.
				MediaCapture.launchCapture(1, "0.mp4");
			}
		}
	}
  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		 View v = inflater.inflate(R.layout.ugc_add,null);
		 // An add cell is appended only to a non-empty list that is below its limit and does not
		 // already end with one; a null or empty list gets none here.
		 int sz = (photos!=null?photos.size():0);
		 if(sz<(type==0?5:1) && photos!=null && sz>0)
		 {
			 if(photos.get(sz-1).length()>0)
			 {
				 photos.add("");
			 }
		 }
		 topicInput = (EditText)v.findViewById(R.id.topicInput);
		 titleInput = (EditText)v.findViewById(R.id.titleInput);
		 contactInput = (EditText)v.findViewById(R.id.contactInput);
		 remarkInput = (EditText)v.findViewById(R.id.remarkInput);
		 photoGrid = (GridView)v.findViewById(R.id.photoGrid); 
		 if(this.selectionVo!=null)
		 {
			 // Topic, title, phone and description are restored from selectionVo each time the
			 // view is built; null text fields leave the inputs unchanged.
			 this.topicId = selectionVo.getTopicId();
			 String topicName = selectionVo.getTopicName();
			 if(topicName == null || topicName.trim().length() == 0)
			 {
				 topicInput.setText("");
			 }else
			 {
				 topicInput.setText(topicName);
			 }
			 if(selectionVo.getTitle()!=null)
			 {
				 this.titleInput.setText(selectionVo.getTitle());
			 }
			 if(selectionVo.getContact()!=null)
			 {
				 this.contactInput.setText(selectionVo.getContact());
			 }
			 if(selectionVo.getRemark()!=null)
			 {
				 this.remarkInput.setText(selectionVo.getRemark());
			 }
		 }
		 photoAdapter = new ImagePathAdapter(this.getContext(),photos);
		 photoAdapter.setPositionListener(this);
		 photoAdapter.setMode(this.type);
		 photoGrid.setAdapter(photoAdapter);
		 /**
		  * 清理照片目录中的旧文件
		  * 
		  * */
		 MediaCapture.savedPath = null;
		 // Clears the photo directory on each view creation, keeping crops still referenced by
		 // the photo list.
		 File dir = new File(ImageFileUtils.getPhotoCutDir());
		 if(dir.exists())
		 {
			 File files[] = dir.listFiles();
			 if(files!=null && files.length>0)
			 {
				 int len = files.length;
				 for(int i=0;i<len;i++)
				 {
					 // A file is kept only when the directory path plus its name equals an entry
					 // in the photo list exactly; when the list is null, every file is deleted.
					 if(photos!=null && photos.contains(ImageFileUtils.getPhotoCutDir()+files[i].getName()))
					 {
						 continue;
					 }
					 files[i].delete();
				 }
			 }
		 }
		return v;
	}

	@Override
	public boolean viewOnClick(View v) 
	{
		 if(super.viewOnClick(v))
		 {
			 return true;
		 }
		 int id = v.getId();
		 if(id == R.id.topicInput)
		 {
			 // 发起选择任务，等待结果
			Intent it = new Intent(this.getContext(),ListSelActivity.class);
			it.putExtra("type", 1);
			it.putExtra("defaultTopic", this.topicId);
			this.startActivityForResult(it, 400);
			return true;
		 }else
		 if(id == R.id.submitBtn ||id == R.id.backBtn || id == R.id.btn_item)
		 {
			 // The submit, back and item buttons run the same checks in this order: content,
			 // topic, title, phone, description. The first failure shows a toast and stops. The
			 // phone number must be 11 characters starting with "1", and the trimmed description
			 // must be 5 to 150 characters.
			 if(this.uploading)
			 {
				 return true;
			 }
			 if(photos==null || photos.size() == 0)
			 {
				 DialogUtils.showToast("请选择上传内容");
				 return true;
			 }
			 if(photos!=null)
			 {
				 if(photos.size() == 1 && photos.get(0).length() == 0)
				 {
					 DialogUtils.showToast("请选择上传内容");
					 return true;
				 }
			 }
			 if(topicId==null || topicId<1)
			 {
				 DialogUtils.showToast("请选择UGC专题");
					 return true;
			 }
			 
			 String title = this.titleInput.getText().toString().trim();
			 String contact = this.contactInput.getText().toString().trim();
			 String remark = this.remarkInput.getText().toString().trim();
			 if(title.length() == 0)
			 {
				 DialogUtils.showToast("请填写标题信息");
				 return true;
			 }
			 if(contact.length() == 0)
			 {
				 DialogUtils.showToast("请填写联系电话");
				 return true;
			 }
			 if(contact.length() != 11 || !contact.startsWith("1"))
			 {
				 DialogUtils.showToast("联系电话不正确");
				 return true;
			 }
			 if(remark.length() == 0)
			 {
				 DialogUtils.showToast("请填写上传内容描述");
				 return true;
			 }
			 if(remark.length() < 5 || remark.length() > 150)
			 {
				 DialogUtils.showToast("上传内容长度为5-150位");
				 return true;
			 }
			 // Both values are reset to 1 before each upload, so the dialog starts at 1% instead
			 // of showing the previous upload's figures.
			 this.uploadProgress = 1;
			 this.uploadTotal = 1;
			 YunNanTV app = this.getApp();
			 if(app==null)
			 {
				 return true;
			 }
			 UserInfo info = app.getCurrentUser();
			 // Without a current user, super.gotoLogin is called and no upload task is created.
			 if(info==null)
			 {
				 super.gotoLogin();
				 return true;
			 } 
			 // UgcUploadTask is handed to the confirmation dialog with the trimmed fields and the
			 // user; nothing else in this method starts the upload.
			 DialogUtils.showDialog("操作提示",
					 (type== 0?"确定要提交吗？提交后图片不可更改":"确定要提交吗？提交后视频不可更改"), 
					 new UgcUploadTask(this,title,contact,remark,info));
			 return true;
		 }
		return false;
	}

	/**
	 * The album picker takes this page's place; its Done button opens a new add page from the
	 * form fields carried in the UgcSelVo.
	 */
	@Override
	public boolean needPopFragment() {
		return true;
	}

	@Override
	public String topBlannerTitle() 
	{
		return "爆料添加";
	}
	
	@Override
	public int topBlannerDisplay() {
		return 15;
	}
}
