/*
 * Shows a grid of device photos with an album list that slides over it, for picking pictures for a
 * post. On the first initData call, a background task builds the albums. When
 * CommonMethod.getSDCardState() is true it reads the MediaStore image table grouped by bucket,
 * attaches thumbnail paths and drops missing files; otherwise it walks the DCIM folder. It then
 * drops empty albums and those whose first display path has a "handou" segment, puts a "carame"
 * entry first in each album, and adds an all-photos album at index 0. Handler messages 0 and 1
 * refresh the grid and the album list, album choice arrives as a broadcast, and the picture count
 * kept by UserLocalPost gates moving on to CutFragment.
 */
package cn.caltevan.sendpost;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ListView;

import cn.raltetia.kidol.R;

import code.common.method.CommonIndentify;
import code.common.method.CommonMethod;

import com.avos.avoscloud.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.utils.ToastUtils;

public class PhotoFragment extends SendFragmentBase implements OnClickListener
{
	private GridView gv;
	//image_path,id,bucket_id,bucket_display_name,date_added
	private static final String[] STORE_IMAGES = { Media.DATA,Media._ID ,Media.BUCKET_ID,Media.BUCKET_DISPLAY_NAME, Media.DATE_ADDED};
	/**
	 * Column order matters: getPhotoAlbumMini reads index 0 as the thumbnail file path and index 1
	 * as the id of the image it belongs to.
	 */
	public static final String[] MINI_IMAGES={MediaStore.Images.Thumbnails.DATA,MediaStore.Images.Thumbnails.IMAGE_ID};
	
	private AlbumAdapter albumAdapter;
	private Animation albumDownAnimation;
	private Animation albumUpAnimation;
	private ListView albumListView;
	/**
	 * Photos shown in the grid. After loading it holds the "carame" entry followed by every kept
	 * photo, newest first, and it is also the all-photos album's list.
	 */
	private List<PhotoItem> bitList = new ArrayList<PhotoItem>();
	private List<Album> albumList;
	private PhotoAdappter photoAdapter;
	/**
	 * Chooses the back button's target in initTitleBar. It is set by setData or the
	 * ActionPostAddPicture broadcast and is never set back to false here.
	 */
	private boolean isAddItemClick = false;
	private ArrayList<String> paths = new ArrayList<String>();
	private ArrayList<String> ids=new ArrayList<String>();
	private ArrayList<Boolean> selectFlag;
	/**
	 * Thumbnail path per image id, filled by getPhotoAlbumMini and read by queryMinipath.
	 */
	Map<String, String> miniPath=new HashMap<String, String>(){{
		
	}};
	
	public ArrayList<Boolean> getSelectFlag()
	{
		return selectFlag;
	}
	public void setSelectFlag(ArrayList<Boolean> selectFlag)
	{
		this.selectFlag = selectFlag;
	}
	@Override
	public void set_TitleBar() {}
	
	@Override
	public void initFragment()
	{
		super.initFragment();
		initTitleBar();
	}
	/**
	 * Rebuilds all three title bar parts. It runs from initFragment and again from setData, so the
	 * back action follows the current isAddItemClick.
	 */
	public void initTitleBar(){
		((SendPostActivity)getActivity()).setTitleBarTitleAndLister("相册 v", this);
        if(isAddItemClick)
        	((SendPostActivity)getActivity()).setTitleBarLeftImageAndListener(R.drawable.btn_back_bckg, new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					((SendPostActivity)getActivity()).changeView(SendPostFragment.class, null);
				}
			});
        	else
        		((SendPostActivity)getActivity()).setTitleBarLeftImageAndListener(R.drawable.btn_back_bckg, new OnClickListener()
    			{
    				@Override
    				public void onClick(View arg0)
    				{
    					title_leftClick();
    				}
    			});
        ((SendPostActivity)getActivity()).setTitleBarRightTextAndListener("完成",false,new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				title_rightClick();
			}
		});
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		return createView(inflater,container,R.layout.photo_fragment);
	}

	@Override
	public void leftClick()
	{
		title_leftClick();
		
	}

	@Override
	public void rightClick()
	{
		// Refuses to continue while UserLocalPost holds no pictures. Otherwise it passes the
		// number of true entries in selectFlag to CutFragment as "selectcount".
		if(UserLocalPost.getIntanse().getPictureSize()==0)
		{
			ToastUtils.showShort("亲，需要选择发帖图片哦！");
			return;
		}
		Bundle bundle=new Bundle();
		bundle.putInt("selectcount", getSelectCount());
		((SendPostActivity)getActivity()).changeView(CutFragment.class,bundle);
		
	}
	/**
	 * Counts the true entries in selectFlag, which must have been set through setSelectFlag
	 * beforehand; for example, [true, false, true] gives 2.
	 */
	private int getSelectCount()
	{
		int c=0;
		for(boolean t:selectFlag)
		{
			if(t)
				c++;
		}
		return c;
	}
	@Override
	public void initView()
	{
		
		gv=(GridView) getActivity().findViewById(R.id.photo_gridview);
		// A fully transparent selector, so touched cells show no highlight.
		gv.setSelector(new ColorDrawable(0));
		albumDownAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.album_down);
		albumUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.album_up);
		albumListView = (ListView) getActivity().findViewById(R.id.albumList);
		// Fresh lists are handed to both adapters. initData then fills this same bitList, while
		// albumList is replaced and reaches its adapter through message 1.
		bitList=new ArrayList<PhotoItem>();
		photoAdapter=new PhotoAdappter(bitList, getActivity());
		gv.setAdapter(photoAdapter);
		albumList=new ArrayList<Album>();
		albumAdapter = new AlbumAdapter(albumList, getActivity());
		albumListView.setAdapter(albumAdapter);
		
	}
	@Override
	public void setData(Intent data)
	{
		// Only the exact extra value "true" turns the flag on; a missing intent or missing extras
		// leave it as it was.
		if ((data != null) && (data.getExtras() != null)
				&& ("true".equals(data.getExtras().getString(CommonIndentify.ViewDataIndentify))))
			isAddItemClick = true;
		initTitleBar();
	}
	
	/**
	 * Matches whole path segments only: "/sdcard/handou/a.jpg" gives true, "/sdcard/handou2/a.jpg"
	 * gives false.
	 */
	private boolean isAppImage(String path){
		String[] paths= path.split(File.separator);
		for(int i=0;i<paths.length;i++)
		{
			if(paths[i].equals("handou"))
				return true;
		}
		return false;
	}
	@Override
	public void initData()
	{
		// Loads only while albumList is null or empty. initView leaves it empty, so the first call
		// loads and a call after a successful load skips the work.
		if(albumList==null||albumList.size()==0)
		{
			new AsyncTask<Void, Void, Boolean>(){

				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showDialog();
				}
				@Override
				protected Boolean doInBackground(Void... params) {
					// The order of these three calls matters, since delInvalidPath checks the
					// display paths that getPhotoAlbumMini has just set.
					if(CommonMethod.getSDCardState())
					{
						albumList=getPhotoAlbum_external();
						getPhotoAlbumMini();
						delInvalidPath();
						
						
					}else
						albumList=getPhotoAlbum_internal();
					// Removing at i and then decrementing i makes the next pass look at the album
					// that slid into slot i. With [A, empty, B], the empty album at 1 is removed
					// and B, now at 1, is checked next.
					for(int i=0;i<albumList.size();i++)
					{
						if(albumList.get(i).getBitList().size()==0)
						{
							albumList.remove(i--);
						}
						else if(isAppImage(albumList.get(i).getBitList().get(0).getMinipath()))
							albumList.remove(i--);
						else
						{
							
							albumList.get(i).changeOrder();
							// Each kept album's list now starts with the "carame" entry, which is
							// why reOrderAllItems reads from index 1.
							albumList.get(i).getBitList().add(0, new PhotoItem("carame", CommonMethod.getCarmareFilePath(),
										CommonMethod.getCarmareFilePath(), CommonMethod.getCurrentDateString()));
						}
					}
					reOrderAllItems();
					// Adapter updates go through the handler instead of being made from this
					// background thread; each message also closes the progress dialog.
					handler.sendEmptyMessage(0);
					handler.sendEmptyMessage(1);
					return false;
				}
				
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					
				}
				
			}.execute();
			
		}
		
	}

	/**
	 * Created with the looper of the thread that constructs the fragment. What 0 refreshes the
	 * grid with bitList, and what 1 refreshes the album list with albumList.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			closeDialog();
			if(msg.what==0)
			photoAdapter.changeData(bitList);
			else if(msg.what==1)
				albumAdapter.changeData(albumList);
		}
	};
	private void closeDialog(){
		((SendPostActivity)getActivity()).closeLoadingProgressDialog();
	}
	private void showDialog(){
		((SendPostActivity)getActivity()).showProgressDialogCanceledOnTouchOutside("正在处理...", false);
	}
	/**
	 * Copies each album's photos into bitList, skipping the "carame" entry at index 0, and sets
	 * each album's cover to its first real photo. Any exception in this loop is swallowed, and the
	 * sort and all-photos album below still run with whatever was copied.
	 */
	private void reOrderAllItems() {
		try{
			if (albumList != null) {
				for (int i = 0; i < albumList.size(); i++) {
					albumList.get(i).setFirstBitmap(albumList.get(i).getBitList().get(1).getMinipath());
					List<PhotoItem> bs = albumList.get(i).getBitList();
					for (int j = 1; j < bs.size(); j++) {
						bitList.add(bs.get(j));
						if(albumList.get(i).getName().equals("tmp"))
						{
							LogUtil.log.e("11",bs.get(j).getPhotoID()+"====="+bs.get(j).getMinipath());
						}
					}
				}
			}
			
		}
		catch(Exception e){}
		// Newest first by parsed date; see QuitSort.ComparatorValues.
		QuitSort.quickPhotos(bitList);
		PhotoItem pt = new PhotoItem("carame", CommonMethod.getCarmareFilePath(),
				CommonMethod.getCarmareFilePath(), CommonMethod.getCurrentDateString());
		pt.setMinipath(CommonMethod.getCarmareFilePath());
		bitList.add(0, pt);
		// The count includes the "carame" entry, so 5 photos give "6". The cover is the first real
		// photo, or the camera path when there are none.
		Album t = new Album("所有照片", bitList.size() + "", bitList.size() > 1 ? bitList.get(1).getMinipath() : bitList
				.get(0).getMinipath());
		t.setBitList(bitList);
		albumList.add(0, t);
	}
	
	/**
	 * For a directory, maps each direct subdirectory name to every picture found anywhere beneath
	 * it, so files lying directly in the directory are left out. For anything else, maps its
	 * parent path to a one-item list holding the path. An unreadable directory gives an empty map.
	 */
	private Map<String,List<String>> getChildFiles(final String path)
	{
		Map<String, List<String>> map=new HashMap<String, List<String>>();
		final File file=new File(path);
		if(file.isDirectory())
		{
			File[] fs=file.listFiles();
			if(fs==null)
			{
				
				map  = new HashMap<String, List<String>>(); 
				return map;
			}
			for(int i=0;i<fs.length;i++)
			{
				if(fs[i].isDirectory())
				{
					if(!map.keySet().contains(fs[i].getName()))
						map.put(fs[i].getName(), new ArrayList<String>());
					String fp=fs[i].getPath();
					List<String> fp_v=getdirFile(fp);
					map.get(fs[i].getName()).addAll(fp_v);
				}
			}
		}else{
			map=new HashMap<String, List<String>>(){{
				put(file.getParent(), new ArrayList<String>(){{
					add(path);
				}});
			}};
		}
		return map;
	}
	/**
	 * Walks the tree depth first and returns every file path that isPic accepts; a path that does
	 * not exist gives an empty list.
	 */
	private List<String> getdirFile(String path)
	{
		List<String> result=new ArrayList<String>();
		File dir=new File(path);
		if(dir.exists())
		{
			if(dir.isDirectory())
			{
				File[] childs=dir.listFiles();
				for(int i=0;i<childs.length;i++)
				{
					result.addAll(getdirFile(childs[i].getPath()));
				}
			}else
			{
				if(isPic(path))
				{
					result.add(path);
				}
			}
		}
		return result;
	}
	private boolean isPic(String path)
	{
		
		// Compares the text after the last dot, case-sensitively: "a.JPG" yields "JPG" and is
		// rejected. A name without a dot compares the whole path.
		String s=path.substring(path.lastIndexOf(".")+1);
		for(int i=0;i<picFormat.size();i++)
		{
			if(picFormat.get(i).equals(s))
			{
				
				return true;
			}
		}
		return false;
		
	}
	private List<String> picFormat=new ArrayList<String>(){{
		add("png");
		add("jpg");
		add("jpeg");
		add("webp");
		add("bmp");
		add("ico");
		add("wbmp");
		add("jpe");
	}};
	/**
	 * Makes one album per DCIM subdirectory name. Its items carry only the file path, with an
	 * empty id, display path and date.
	 */
	private List<Album> getPhotoAlbum_internal(){
		List<Album> aibumList=new ArrayList<Album>();
		String path=Environment.getExternalStorageDirectory()+File.separator+Environment.DIRECTORY_DCIM;
		Map<String,List<String>> pst=getChildFiles(path);
		for(String key:pst.keySet())
		{
			Album al=new Album(key, pst.get(key).size()+"", "");
			List<PhotoItem> items=new ArrayList<PhotoItem>();
			for(int j=0;j<pst.get(key).size();j++)
			{
				items.add(new PhotoItem("", pst.get(key).get(j), "", ""));
			}
			al.getBitList().addAll(items);
			aibumList.add(al);
		}
		return aibumList;
	}
	/**
	 * Keeps the first thumbnail seen for each image id, then sets each photo's display path to its
	 * thumbnail or, when none is known, to its full path.
	 */
	private void getPhotoAlbumMini(){
		Cursor cursor=MediaStore.Images.Thumbnails.query(
				getActivity().getContentResolver(), 
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, 
				MINI_IMAGES);
		while(cursor.moveToNext()){
			//0,1
			String path=cursor.getString(0);
			String id=cursor.getString(1);
			if(!miniPath.containsKey(id))
				miniPath.put(id, path);
		}
		cursor.close();
		for(int i=0;i<albumList.size();i++)
		{
			Album t=albumList.get(i);
			for(int j=0;j<t.getBitList().size();j++)
			{
				String minipath_t=queryMinipath(t.getBitList().get(j).getPhotoID());
				String s=minipath_t.equals("")?t.getBitList().get(j).getPath():minipath_t;
				t.getBitList().get(j).setMinipath(s);
				
			}
		}
	}
	/**
	 * Scans all keys for an exact match on the image id. It returns an empty string when none
	 * matches, which getPhotoAlbumMini treats as no thumbnail.
	 */
	private String queryMinipath(String id)
	{
		if(miniPath!=null)
		{
			for(String key:miniPath.keySet())
			{
				if(key.equals(id))
				{
					return miniPath.get(key);
				}
			}
		}
		return "";
	}
	/**
	 * When a photo's display file is gone, the display path falls back to the full path. If that
	 * file is gone too, the item is removed and j is stepped back so the next item, now at j, is
	 * still checked.
	 */
	private void delInvalidPath(){
		for(int i=0;i<albumList.size();i++)
		{
			Album t=albumList.get(i);
			if(t.getName().equals("tmp"))
			{
				
			}
			for(int j=0;j<t.getBitList().size();j++)
			{
				File file=new File(albumList.get(i).getBitList().get(j).getMinipath());
				if(!file.exists()){
					albumList.get(i).getBitList().get(j).setMinipath(albumList.get(i).getBitList().get(j).getPath());
					File file1=new File(albumList.get(i).getBitList().get(j).getPath());
					if(!file1.exists()){
						albumList.get(i).getBitList().remove(j--);
					}
				}
			}
		}
	}
	/**
	 * Groups MediaStore rows by bucket id, so two folders sharing a display name stay separate
	 * albums. The first row of a bucket sets the name, cover and a count of "1"; each later row
	 * raises the count string by one, so "3" becomes "4". Album order follows HashMap iteration.
	 */
	private List<Album> getPhotoAlbum_external()
	{
		List<Album> aibumList=new ArrayList<Album>();
		Cursor cursor = MediaStore.Images.Media.query(getActivity().getContentResolver(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES);
		Map<String, Album> countMap = new HashMap<String, Album>();
		while (cursor.moveToNext())
		{
			//0,1,2,3,4
			String path = cursor.getString(0);
			String id = cursor.getString(1);
			String dir_id = cursor.getString(2);
			String dir = cursor.getString(3);
			String date = cursor.getString(4);
			if (!countMap.containsKey(dir_id))
			{
				Album pa = new Album();
				pa.setName(dir);
				// The id is parsed and reformatted, so "007" would be stored as "7".
				pa.setFirstBitmap(Integer.parseInt(id)+"");
				pa.setCount("1");
				pa.getBitList().add(new PhotoItem(id, path, "", date));
				countMap.put(dir_id, pa);
			}else{
				Album pa=countMap.get(dir_id);
				pa.setCount(String.valueOf(Integer.parseInt(pa.getCount()) + 1));
				pa.getBitList().add(new PhotoItem(id, path, "", date));
			}
		}
		cursor.close();
		for(String key:countMap.keySet()){
			aibumList.add(countMap.get(key));
		}
		return aibumList;
		
	}
	@Override
	public void keyBack() {}
	@Override
	public void title_leftClick() {
		// While the album list is open, back just closes it. Otherwise a confirmation dialog
		// decides whether to reset UserLocalPost through resumeData and close the activity.
		if(albumListView.getVisibility()==View.VISIBLE)
		{
			changeTitleView();
		}else
		{
			dialogshow(new dialogItface()
			{
				@Override
				public void Sure()
				{
					UserLocalPost.getIntanse().resumeData();
					getActivity().finish();
				}
				
				@Override
				public void Cancel(){}
			}, "放弃本次发帖？");
		}
	}
	@Override
	public void title_rightClick(){
		// Clears the selection flag of every grid item before moving on; unlike rightClick, it
		// passes no count bundle.
		if (UserLocalPost.getIntanse().getPictureSize() != 0)
		{
			for (int i = 0; i < bitList.size(); i++)
				bitList.get(i).setSelectFlag(false);
			((SendPostActivity) getActivity()).changeView(CutFragment.class, null);
			
		} else{
			ToastUtils.showShort("亲，需要选择发帖图片哦！");
		}
		
	}
	/**
	 * Toggles the album list between GONE and VISIBLE, with the matching slide animation and title
	 * arrow.
	 */
	private void changeTitleView(){
		if (albumListView.getVisibility() == View.GONE)
		{
			((SendPostActivity)getActivity()).setTitleBarTitle("相册 ^");
			// 显示相册
			albumListView.startAnimation(albumDownAnimation);
			albumListView.setVisibility(View.VISIBLE);

		} else{
			((SendPostActivity)getActivity()).setTitleBarTitle("相册 v");
			albumListView.startAnimation(albumUpAnimation);
			albumListView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.titlebar_center_text:
				changeTitleView();
				break;
			default:
				break;
		}
		
	}
	@Override
	public void initTitle() {
		
	}
	@Override
	public void getReceiveBroadCast(Context context, Intent intent)
	{
		
		// For ActionAlbumSelect, the data extra is an album index as text, so "0" picks the
		// all-photos album. The grid then shows that album's list and the album list closes.
		String indenString = intent.getStringExtra(HanDouBroadCast.Indentify);
		String data = intent.getStringExtra(HanDouBroadCast.Data);
		if(HanDouBroadCast.ActionAlbumSelect.equals(indenString)){
			photoAdapter.changeData(albumList.get(Integer.parseInt(data)).getBitList());
			changeTitleView();
		}
		if(HanDouBroadCast.ActionPostAddPicture.equals(indenString))
			isAddItemClick=true;
	}
	
}
