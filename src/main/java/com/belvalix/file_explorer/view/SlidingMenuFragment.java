/*
 * Builds the side menu. onCreateView inflates the layout, binds the nine menu rows and six count
 * labels, scans with a FileCategoryHelper, and fills in the counts. A click on a row is mapped to
 * a MenuType and handed to MainActivity.switchMenu, while setSelectedMenu highlights a row
 * separately when it is called. Per-category counts are cached in fileCounts so getFileCount can
 * answer later, and refresh rescans and rewrites them. Every other method reads the views or
 * fileManager, so onCreateView must have run first.
 */
package com.belvalix.file_explorer.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.core.FileCategory;
import com.belvalix.file_explorer.core.FileCategoryHelper;
import com.belvalix.file_explorer.core.FileCountInfo;
import com.belvalix.file_explorer.ui.MainActivity;
import com.belvalix.file_explorer.util.MenuType;

import java.util.HashMap;

//侧边栏布局
public class SlidingMenuFragment extends Fragment implements View.OnClickListener {
    //文件类型
    private MenuType currentMenu = MenuType.MENU_DEVICE;
    //文件个数刷新使用
    private HashMap fileCounts = new HashMap();

    /**
     * Menu rows; the child at index 0 of each row is shown only on the row that setSelectedMenu
     * marks.
     */
    private RelativeLayout deviceItem;//文件浏览
    private RelativeLayout favoriteItem;//收藏
    /**
     * The Wi-Fi row has no count label, and setSelectedMenu neither resets nor highlights it.
     */
    private RelativeLayout wifiItem;
    private RelativeLayout musicItem;//音乐
    /**
     * Count labels exist only for the six file categories, and updateFileCounts writes each of
     * them.
     */
    private TextView musicCount;
    private RelativeLayout videoItem;//视频
    private TextView videoCount;
    private RelativeLayout imageItem;//图片
    private TextView imageCount;
    private RelativeLayout documentItem;//文档
    private TextView documentCount;
    private RelativeLayout zipItem;//压缩文件
    private TextView zipCount;
    private RelativeLayout apkItem;//安装包
    private TextView apkCount;

    /**
     * Created and scanned in onCreateView; it is null until then.
     */
    private FileCategoryHelper fileManager;
    private MainActivity mainActivity;

    /**
     * Asks fileManager for each of the six categories, caches the count in fileCounts and writes
     * it into the matching label through the file_num format string. For example, a Music count of
     * 12 becomes the string "12", which is passed to that format. Device, favorite and Wi-Fi get
     * no entry.
     */
    private void updateFileCounts() {
        String countFormat = getResources().getString(R.string.file_num);

        FileCountInfo fci;//根据条目类型获取
        fci = fileManager.countFiles(FileCategory.Music);
        fileCounts.put(FileCategory.Music, fci.count);
        musicCount.setText(String.format(countFormat, Long.valueOf(fci.count).toString()));

        fci = fileManager.countFiles(FileCategory.Video);
        fileCounts.put(FileCategory.Video, fci.count);
        videoCount.setText(String.format(countFormat, Long.valueOf(fci.count).toString()));

        fci = fileManager.countFiles(FileCategory.Doc);
        fileCounts.put(FileCategory.Doc, fci.count);
        documentCount.setText(String.format(countFormat, Long.valueOf(fci.count).toString()));

        fci = fileManager.countFiles(FileCategory.Zip);
        fileCounts.put(FileCategory.Zip, fci.count);
        zipCount.setText(String.format(countFormat, Long.valueOf(fci.count).toString()));

        fci = fileManager.countFiles(FileCategory.Apk);
        fileCounts.put(FileCategory.Apk, fci.count);
        apkCount.setText(String.format(countFormat, Long.valueOf(fci.count).toString()));

        fci = fileManager.countFiles(FileCategory.Picture);
        fileCounts.put(FileCategory.Picture, fci.count);
        imageCount.setText(String.format(countFormat, Long.valueOf(fci.count).toString()));
    }

    //切换侧边栏条目时调用 类型分发
    private void notifyMenuSelected(MenuType menuType) {
        // Does nothing while detached, when getActivity() is null, or when the host is any
        // activity other than MainActivity.
        if(getActivity()!=null)
            if(getActivity() instanceof MainActivity)
            {
                ((MainActivity) getActivity()).switchMenu(menuType);
            }

    }

    // get file number info by file category
    public long getFileCount(FileCategory fc) {
        // containsKey is checked first because get on a missing key returns null, which the cast
        // to long could not unbox. A category that was never counted, such as before onCreateView,
        // therefore reports 0.
        if (fileCounts.containsKey(fc))
        {
            return (long)fileCounts.get(fc);
        }
        else
            return  0;
    }

    /**
     * Uses the same scan-then-count order as onCreateView, and needs onCreateView to have created
     * fileManager and the labels.
     */
    public void refresh() {
        fileManager.scan();
        updateFileCounts();
    }

    //切换menu后背景和点击状态
    public boolean setSelectedMenu(MenuType menuType) {
        //phone menu
        deviceItem.setBackgroundResource(R.drawable.menu_item_selecter);
        // Reset pass: each of the eight highlightable rows gets the normal background and has its
        // index-0 child hidden, so only the row chosen below ends up marked.
        deviceItem.getChildAt(0).setVisibility(View.GONE);

        //star
        favoriteItem.setBackgroundResource(R.drawable.menu_item_selecter);
        favoriteItem.getChildAt(0).setVisibility(View.GONE);

        //picture
        imageItem.setBackgroundResource(R.drawable.menu_item_selecter);
        imageItem.getChildAt(0).setVisibility(View.GONE);

        //music
        musicItem.setBackgroundResource(R.drawable.menu_item_selecter);
        musicItem.getChildAt(0).setVisibility(View.GONE);

        //video
        videoItem.setBackgroundResource(R.drawable.menu_item_selecter);
        videoItem.getChildAt(0).setVisibility(View.GONE);

        //doc
        documentItem.setBackgroundResource(R.drawable.menu_item_selecter);
        documentItem.getChildAt(0).setVisibility(View.GONE);

        //zip
        zipItem.setBackgroundResource(R.drawable.menu_item_selecter);
        zipItem.getChildAt(0).setVisibility(View.GONE);

        //apk
        apkItem.setBackgroundResource(R.drawable.menu_item_selecter);
        apkItem.getChildAt(0).setVisibility(View.GONE);

        // Marks only the requested row; MENU_WIFI matches no case and leaves every row unmarked.
        // For example, MENU_MUSIC gives musicItem the selected background and a visible marker,
        // while the other seven rows stay reset.
        switch (menuType) {
            case MENU_DEVICE:
                deviceItem.setBackgroundResource(R.drawable.menu_selected_tile_bg);
                deviceItem.getChildAt(0).setVisibility(View.VISIBLE);
                break;
            case MENU_FAVORITE:
                favoriteItem.setBackgroundResource(R.drawable.menu_selected_tile_bg);
                favoriteItem.getChildAt(0).setVisibility(View.VISIBLE);
                break;
            case MENU_VIDEO:
                videoItem.setBackgroundResource(R.drawable.menu_selected_tile_bg);
                videoItem.getChildAt(0).setVisibility(View.VISIBLE);
                break;
            case MENU_MUSIC:
                musicItem.setBackgroundResource(R.drawable.menu_selected_tile_bg);
                musicItem.getChildAt(0).setVisibility(View.VISIBLE);
                break;
            case MENU_DOCUMENT:
                documentItem.setBackgroundResource(R.drawable.menu_selected_tile_bg);
                documentItem.getChildAt(0).setVisibility(View.VISIBLE);
                break;
            case MENU_ZIP:
                zipItem.setBackgroundResource(R.drawable.menu_selected_tile_bg);
                zipItem.getChildAt(0).setVisibility(View.VISIBLE);
                break;
            case MENU_APK:
                apkItem.setBackgroundResource(R.drawable.menu_selected_tile_bg);
                apkItem.getChildAt(0).setVisibility(View.VISIBLE);
                break;
            case MENU_IMAGE:
                imageItem.setBackgroundResource(R.drawable.menu_selected_tile_bg);
                imageItem.getChildAt(0).setVisibility(View.VISIBLE);
                break;
        }

        // Recorded even when no row was highlighted; the method always returns true.
        currentMenu = menuType;
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Adds nothing beyond the superclass call.
        super.onActivityCreated(savedInstanceState);
    }

    //左侧栏添加侦听，对应影響fragment顯示
    @Override
    public void onClick(View v) {


        // Maps each row id to its MenuType and forwards it; any other id matches no case and does
        // nothing. Row highlighting is not changed here.
        switch (v.getId()) {
            case R.id.device:
                notifyMenuSelected(MenuType.MENU_DEVICE);
                return;
            case R.id.favorite:
                    notifyMenuSelected(MenuType.MENU_FAVORITE);
                    return;
            case R.id.wifi:
                notifyMenuSelected(MenuType.MENU_WIFI);
                return;
            case R.id.video:
                notifyMenuSelected(MenuType.MENU_VIDEO);
                return;
            case R.id.music:
                notifyMenuSelected(MenuType.MENU_MUSIC);
                return;
            case R.id.image:
                notifyMenuSelected(MenuType.MENU_IMAGE);
                return;
            case R.id.document:
                notifyMenuSelected(MenuType.MENU_DOCUMENT);
                return;
            case R.id.zip:
                notifyMenuSelected(MenuType.MENU_ZIP);
                return;
            case R.id.apk:
                notifyMenuSelected(MenuType.MENU_APK);
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires a MainActivity host, and the fragment registers itself with that
        // activity before its views exist.
        mainActivity=(MainActivity) getActivity();
        mainActivity.setSlidingMenuFragment(this);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.main_slidingmenu, container,false);
        //文件浏览
        deviceItem = (RelativeLayout) view.findViewById(R.id.device);
        //收藏夹
        favoriteItem = (RelativeLayout) view.findViewById(R.id.favorite);
        wifiItem = (RelativeLayout) view.findViewById(R.id.wifi);
        //音乐
        musicItem = (RelativeLayout) view.findViewById(R.id.music);
        musicCount = (TextView) view.findViewById(R.id.music_num);
        //图片
        imageItem = (RelativeLayout) view.findViewById(R.id.image);
        imageCount = (TextView) view.findViewById(R.id.image_num);
        //视频
        videoItem = (RelativeLayout) view.findViewById(R.id.video);
        videoCount = (TextView) view.findViewById(R.id.video_num);
        //文档
        documentItem = (RelativeLayout) view.findViewById(R.id.document);
        documentCount = (TextView) view.findViewById(R.id.document_num);
        //压缩
        zipItem = (RelativeLayout) view.findViewById(R.id.zip);
        zipCount = (TextView) view.findViewById(R.id.zip_num);
        //APK
        apkItem = (RelativeLayout) view.findViewById(R.id.apk);
        apkCount = (TextView) view.findViewById(R.id.apk_num);

        // The helper is built from the activity and scanned here, before updateFileCounts reads
        // from it.
        fileManager = new FileCategoryHelper(mainActivity);
        fileManager.scan();

        // This fragment is the click listener for all nine rows, including Wi-Fi.
        deviceItem.setOnClickListener(this);
        favoriteItem.setOnClickListener(this);
        wifiItem.setOnClickListener(this);
        musicItem.setOnClickListener(this);
        imageItem.setOnClickListener(this);
        videoItem.setOnClickListener(this);
        documentItem.setOnClickListener(this);
        zipItem.setOnClickListener(this);
        apkItem.setOnClickListener(this);

        // Counts are filled once on creation; later updates need refresh().
        updateFileCounts();

        return view;
    }


}
