/*
 * Manages a paged gallery of video tiles. It inflates one page layout per gallery page into
 * viewList. When changeGalaryCurItem selects a page, it fills that page's MyGridView through an
 * adapter: the first tile is the shared local camera view and the others are remote render tiles,
 * up to three per page. As each tile is built, its renderer and widgets are stored in
 * renderEntryList or myRenderEntryList, which callers read through the getters. currentPage and
 * oldchangePage track the shown and last-filled page, while the add and remove methods grow or
 * shrink pages as members join or leave.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srpaas.capture.render.CameraGLSurfaceView;
import com.srpaas.capture.render.CameraRender;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.adapter.RenderPagerAdapter;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.entry.LCameraEntry;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.entry.RenderEntry;
import com.fenratia.srpaas.video.util.ParamUtil;
import com.fenratia.srpaas.video.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * All gallery state lives in shared instance fields, and the page views in viewList are changed
 * directly, so calls should come from the Android UI thread as with any view change.
 */
public class GalleryVideoSence extends View {

    private Context mContext;
    private final String TAG = GalleryVideoSence.class.getName();
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    /**
     * Reused buffer returned by getCurrentPageMemberList; it is cleared and refilled on each
     * successful call, so a caller holding an earlier result sees it change.
     */
    List<MemberInfo> currentMemberInfoList = null;
    /**
     * One inflated sr_gallery_view_layout per gallery page, indexed by page number;
     * gallaryTotalPage is set to its size after each add or remove.
     */
    private List<View> viewList = new ArrayList<View>();
    /**
     * The local camera tile is created once and reused in slot 0 of every page fill until
     * clearData drops it.
     */
    private GalleryLocalCameraView cameraView;
    private List<RenderEntry> renderEntryList;
    /**
     * Last remote entry built by addRenderList; only renderEntryList keeps all of them.
     */
    private RenderEntry entry;
    private List<LCameraEntry> myRenderEntryList;
    /**
     * Last local entry built; setLocalCameraOn and clearData act on this one, not on the list.
     */
    private LCameraEntry cameraEntry;
    private int PAGE_SIZE = 3; // 每页显示远程数
    private int PAGE_SIZE_TOTAL = 4; // 每页显示数
    /**
     * Page whose grid was last filled, or -1 when none is; removeotherItem empties this page
     * before another is filled.
     */
    private int oldchangePage = -1;
    /**
     * Page currently shown, or -1 when the gallery is not in use; the adapters read this field at
     * the moment they build tiles.
     */
    private int currentPage = -1;
    /**
     * Page count, kept equal to viewList.size() after every add or remove.
     */
    private int gallaryTotalPage = 0;
    /**
     * The single local camera slot that is added to every page's remote count.
     */
    private int ONE = 1;
    /**
     * Most recently created remote tile; each new one replaces it.
     */
    private GalleryRemoteItemView itemView;

    /**
     * Inflation constructor; stores only the context. myself stays null until setData or an add or
     * remove call supplies it, so setLocalCameraOn does nothing before then.
     */
    public GalleryVideoSence(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public GalleryVideoSence(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Variant for code-created instances that also records the local member, whose camera flag
     * setLocalCameraOn reads; unlike setData it inflates no pages.
     */
    public GalleryVideoSence(Context context, MemberInfo myself) {
        super(context);
        init(context);
        this.myself = myself;

    }

    private MemberInfo myself;

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Replaces the local member and counts, then appends pageNum freshly inflated pages; existing
     * pages are not removed, so calling it twice doubles the page list.
     */
    public void setData(MemberInfo myself, int memberInfoSize, int pageNum) {
        this.myself = myself;
        this.memberInfoSize = memberInfoSize;
        this.pageNum = pageNum;
        initViewData();
    }

    /**
     * Returns the live list, not a copy; it is null until a remote tile is built, emptied on every
     * page switch and nulled by clearData, so callers must read it again after those.
     */
    public List<RenderEntry> getRenderEntryList() {
        return renderEntryList;
    }

    public List<LCameraEntry> getMyRenderEntryList() {
        return myRenderEntryList;
    }

    /**
     * Returns the live page list, indexed by page number.
     */
    public List<View> getView() {
        return viewList;
    }

    /**
     * Number of remote members used to size each page; written by setData and by both the add and
     * remove calls.
     */
    private int memberInfoSize;
    /**
     * Page count given to setData or removeGarraySenceItem; only initViewData reads it.
     */
    private int pageNum;

    /**
     * Returns how many tiles a page holds: the local tile plus the remote members whose index
     * falls in [page*3, page*3+3). With seven members, page 2 covers index 6 only, giving 1+1=2,
     * and page 0 gives 3+1=4. With zero or one member the page number is ignored and the result is
     * 1 or 2.
     */
    private int getItemCount(int currentPage) {
        int currentCount = 0;
        if (memberInfoSize <= ONE) {
            currentCount = ONE + memberInfoSize;
        } else {
            int start = currentPage * PAGE_SIZE;
            int end = currentPage * PAGE_SIZE + PAGE_SIZE;
            // Counts only indices below both memberInfoSize and end, so a page past the last
            // member yields just the local tile.
            for (int i = start; i < memberInfoSize; i++) {
                if (i < end) {
                    currentCount++;
                }
            }
            // Adds the local tile that every page carries.
            currentCount = currentCount + ONE;
        }
        log.I("addGarraySencecreateGridViewToLayout...getItemCount:" + currentCount);
        StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...getItemCount:" + currentCount);
        return currentCount;
    }

    /**
     * Slices sortList to the remote members on the current page, taking the length from
     * getItemCount. Example: five members, page 1: start 3, count 3, currentOther 2, end 5, so
     * members 3 and 4 are returned. Returns null when no page is selected, the list is empty or
     * too short for the slice, or an exception is caught.
     */
    List<MemberInfo> getCurrentPageMemberList(List<MemberInfo> sortList) {
        try {
            if (currentPage < 0) {
                return null;
            }
            if (sortList != null && sortList.size() > 0) {
                int sortListSize = sortList.size();
                int start = currentPage * PAGE_SIZE;
                int currentCount = getItemCount(currentPage);
                int currentOther = currentCount - ONE; // 远程成员数，不含本地画面
                int end = start + currentOther;
                log.E("addGarraySencecreateGridViewToLayout..getCurrentPageMemberList...currentOther:" + currentOther
                        + "..currentCount:" + currentCount + "  " + "start: " + start + "  " + "end:" + end
                        + "  参会人个数:" + sortListSize + " currentPage:" + currentPage);
                StringUtil.writeToFile(TAG,
                        "addGarraySencecreateGridViewToLayout..getCurrentPageMemberList...currentOther:" + currentOther
                                + "..currentCount:" + currentCount + "  " + "start: " + start + "  "
                                + "end:" + end + "  参会人个数:" + sortListSize + " currentPage:" + currentPage);
                // The slice must lie inside sortList; if memberInfoSize exceeds sortList.size()
                // the end overruns and null is returned rather than a partial page.
                if (sortListSize > start && sortListSize >= end) {
                    if (currentMemberInfoList == null) {
                        currentMemberInfoList = new ArrayList<MemberInfo>();
                    } else {
                        currentMemberInfoList.clear();
                    }
                    StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...start:" + start + " end:" + end
                            + " sortList:" + sortList.size());
                    for (int i = start; i < end; i++) {
                        MemberInfo memberInfo = sortList.get(i);
                        // Null members are skipped, so the result can be shorter than
                        // currentOther.
                        if (memberInfo != null) {
                            currentMemberInfoList.add(memberInfo);
                            StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....memberInfo..."
                                    + memberInfo.getTermid() + " : " + memberInfo.getTername() + " i:" + i);
                        }
                    }
                    log.E("addGarraySencecreateGridViewToLayout....currentMemberInfoList:"
                            + currentMemberInfoList.size());
                    return currentMemberInfoList;
                }
            }
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***getCurrentPageMemberList***NullPointerException***", e);
        } catch (IndexOutOfBoundsException e) {
            StringUtil.Exceptionex(TAG, "***getCurrentPageMemberList***IndexOutOfBoundsException***", e);
        }
        return null;
    }

    /**
     * Selects a page and rebuilds its grid. A negative page tears the gallery down, and a page at
     * or past gallaryTotalPage is only logged. With isNotify true, selecting the page already
     * filled does nothing; with isNotify false the same page is rebuilt.
     */
    void changeGalaryCurItem(int changeCurPage, boolean isNotify) {
        try {
            // The bound check uses gallaryTotalPage, which matches viewList.size(), so the later
            // get stays in range.
            if (viewList != null && changeCurPage < gallaryTotalPage) {
                if (changeCurPage >= 0) {
                    currentPage = changeCurPage;
                } else {
                    log.E("addGarraySencecreateGridViewToLayout...changeGalaryCurItem...切换到主讲人或者驾驶模式");
                    currentPage = -1;
                    removeotherItem();
                    clearItemRender();
                    oldchangePage = -1;
                    StringUtil.writeToFile(TAG,
                            "addGarraySencecreateGridViewToLayout...changeGalaryCurItem...切换到主讲人或者驾驶模式" + "...currentPage:"
                                    + currentPage + " oldchangePage:" + oldchangePage);
                    return;
                }
                log.E("addGarraySencecreateGridViewToLayout...changeGalaryCurItem...currentPage:" + currentPage
                        + "  gallaryTotalPage:" + gallaryTotalPage + "  oldchangePage: " + oldchangePage + " viewList.size(): " + viewList.size());
                StringUtil.writeToFile(TAG,
                        "addGarraySencecreateGridViewToLayout...changeGalaryCurItem...currentPage:" + currentPage
                                + "  gallaryTotalPage:" + gallaryTotalPage + "  oldchangePage: " + oldchangePage + " viewList.size(): " + viewList.size());
                if (currentPage == -1 && oldchangePage == -1) {
                    return;
                }
                if (isNotify && currentPage == oldchangePage) {
                    log.E("addGarraySencecreateGridViewToLayout...当isChange：" + isNotify + "  : " + (currentPage == oldchangePage));
                    StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...当isChange：" + isNotify + "  : " + (currentPage == oldchangePage));
                    return;
                }
                StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout..获取当前页的view" + "...viewList:" + viewList.size()
                        + " currentPage:" + currentPage);
                // viewList index equals page number.
                View view = viewList.get(currentPage);
                if (view != null) {
                    // The previous grid is emptied and both entry lists are cleared before the new
                    // adapter builds tiles, so the lists describe only the page now shown.
                    removeotherItem();
                    clearItemRender();
                    log.E("addGarraySencecreateGridViewToLayout...当前页的view ...：" + view);
                    StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...当前页的view ...：" + view);
                    MyGridView myGridView = (MyGridView) view.findViewById(R.id.gridview);
                    // The adapter reads the currentPage field when it is called, so tiles built
                    // later follow whatever page is current at that moment.
                    myGridView.setGridAdapter(new RenderPagerAdapter() {
                        @Override
                        public View getView(int childIndex) {
                            return addItem(childIndex, currentPage);
                        }

                        @Override
                        public int getCount() {
                            return getItemCount(currentPage);
                        }
                    });
                    // Set only after the adapter is installed, so the next switch knows which grid
                    // to empty.
                    oldchangePage = currentPage;
                } else {
                    log.E("addGarraySencecreateGridViewToLayout...当前页的view ...null");
                    StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...当前页的view ...null");
                }
            } else {
                log.E("addGarraySencecreateGridViewToLayout...当前页比总页数大，error");
                StringUtil.writeToFile(TAG,
                        "addGarraySencecreateGridViewToLayout...当前页比总页数大，error" + "...changeCurPage:" + changeCurPage
                                + " gallaryTotalPage:" + gallaryTotalPage);
            }
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***changeGalaryCurItem***NullPointerException***", e);
        } catch (IndexOutOfBoundsException e) {
            StringUtil.Exceptionex(TAG, "***changeGalaryCurItem***IndexOutOfBoundsException***", e);
        }
    }

    /**
     * Empties the grid of oldchangePage, if that page still exists, with removeAllViewsInLayout,
     * which detaches the children without requesting a new layout pass. It leaves the entry lists
     * alone; callers clear those themselves.
     */
    private void removeotherItem() {
        try {
            StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...oldchangePage:" + oldchangePage + " gallaryTotalPage:" + gallaryTotalPage);
            if (viewList != null) {
                if (oldchangePage != -1) {
                    if (oldchangePage < gallaryTotalPage) {
                        StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...viewList:" + viewList.size() + " oldchangePage:" + oldchangePage);
                        View view = viewList.get(oldchangePage);
                        if (view != null) {
                            MyGridView myGridView = (MyGridView) view.findViewById(R.id.gridview);
                            log.E("addGarraySencecreateGridViewToLayout...removeotherItem.oldchangePage:" + oldchangePage + " getChildCount :  " + myGridView.getChildCount());
                            StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...removeotherItem.oldchangePage:" + oldchangePage + " getChildCount :  " + myGridView.getChildCount());
                            myGridView.removeAllViewsInLayout();
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***removeotherItem***NullPointerException***", e);
        } catch (IndexOutOfBoundsException e) {
            StringUtil.Exceptionex(TAG, "***removeotherItem***IndexOutOfBoundsException***", e);
        }
    }

    /**
     * Handles a member joining. If memberPageNum exceeds the number of pages held, it inflates and
     * appends one new page and returns it; it adds only one page per call even when memberPageNum
     * is larger. Otherwise, when a page is shown and its grid has fewer than four children, it
     * installs a one-item adapter that builds a single remote tile, and returns null.
     */
    public View addGarraySenceItem(MemberInfo myself, int sortListSize, int memberPageNum) {
        log.E("addGarraySencecreateGridViewToLayout....addGarraySenceItem。。。memberPageNum：" + memberPageNum + " gallaryTotalPage: " + gallaryTotalPage);
        StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....addGarraySenceItem。。。memberPageNum：" + memberPageNum + " gallaryTotalPage: " + gallaryTotalPage);
        this.myself = myself;
        this.memberInfoSize = sortListSize;
        if (viewList == null) {
            return null;
        }
        try {
            int size = viewList.size();
            // memberPageNum is the page count now needed; comparing it with the current size
            // decides between adding a page and adding a tile.
            if (memberPageNum > size) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.sr_gallery_view_layout, null);
                viewList.add(view);
                gallaryTotalPage = viewList.size();
                log.E("addGarraySencecreateGridViewToLayout....addGarraySenceItem: 增加一页gallaryTotalPage:" + gallaryTotalPage);
                StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....addGarraySenceItem: 增加一页gallaryTotalPage:" + gallaryTotalPage);
                return view;

            } else {
                log.E("addGarraySencecreateGridViewToLayout....addGarraySenceItem: 当前页增加一个item" + "...currentPage:" + currentPage + "  size:"
                        + viewList.size());
                StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....addGarraySenceItem: 当前页增加一个item" + "...currentPage:"
                        + currentPage + "  size:" + viewList.size());
                // With no page shown, nothing is built for the new member and null is returned.
                if (currentPage == -1) {
                    return null;
                }
                if (size > currentPage) {
                    StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...viewList:" + viewList.size() + " currentPage:" + currentPage);
                    View view = viewList.get(currentPage);
                    if (view != null) {
                        log.E("addGarraySencecreateGridViewToLayout....addGarraySenceItem: 当前页增加一个item");
                        StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....addGarraySenceItem: 当前页增加一个item");
                        MyGridView myGridView = (MyGridView) view.findViewById(R.id.gridview);
                        int childCount = myGridView.getChildCount();
                        // Free slots on the page: with 3 children this is 1 and a tile is built;
                        // with 4 it is 0 and the grid is left unchanged.
                        int addItemIndex = PAGE_SIZE_TOTAL - childCount;
                        if (addItemIndex > 0) {
                            log.E("addGarraySencecreateGridViewToLayout....addRenderList...childCount:" + childCount + " addItemIndex: " + addItemIndex);
                            StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....addRenderList...childCount:" + childCount + " addItemIndex: " + addItemIndex);
                            myGridView.setGridAdapter(new RenderPagerAdapter() {
                                @Override
                                public int getCount() {
                                    return 1;
                                }

                                @Override
                                public View getView(int index) {
                                    itemView = new GalleryRemoteItemView(mContext);
                                    itemView.addItemView(new GalleryRemoteItemView.getItemView() {
                                        @Override
                                        public void onItemView(GLFrameRenderer mRenderer, GLFrameSurface mSurface,
                                                               LinearLayout nameLayout, TextView tvTermName,
                                                               TextView tvTermId, ImageView btnMicAudio,
                                                               FrameLayout masterBg, FrameLayout remoteNoImg) {
                                            addRenderList(mRenderer, mSurface, tvTermName, tvTermId, btnMicAudio,
                                                    masterBg, remoteNoImg, currentPage);
                                            log.E("addGarraySencecreateGridViewToLayout....addRenderList");
                                            StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....addRenderList");
                                        }
                                    });
                                    return itemView.getView();
                                }
                            });
                        }
                        log.E("addGarraySencecreateGridViewToLayout....addRenderList...childCount:" + myGridView.getChildCount());
                        StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....addRenderList...childCount:" + myGridView.getChildCount());
                    }
                }

            }
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***addGarraySenceItem***NullPointerException***", e);
        } catch (IndexOutOfBoundsException e) {
            StringUtil.Exceptionex(TAG, "***addGarraySenceItem***IndexOutOfBoundsException***", e);
        }
        return null;
    }

    /**
     * Handles a member leaving; leavId is only logged. If there are more pages than leavePageNum,
     * it drops the last page and returns it, first emptying its grid when that page was the filled
     * one. Otherwise, only when the shown page is the last one, it removes the last grid child and
     * the last remote entry, and returns null.
     */
    public View removeGarraySenceItem(MemberInfo myself, int leavId, int sortListSize, int leavePageNum) {
        try {
            log.E("addGarraySencecreateGridViewToLayout....removeGarraySenceItem:...leavId:" + leavId);
            StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....removeGarraySenceItem:...leavId:" + leavId + " sortListSize:" + sortListSize + " leavePageNum:" + leavePageNum);
            this.myself = myself;
            this.memberInfoSize = sortListSize;
            this.pageNum = leavePageNum;
            if (viewList == null) {
                return null;
            }
            // Recomputed from the list before comparing, so the page check uses the real number of
            // pages.
            gallaryTotalPage = viewList.size();
            log.E("addGarraySencecreateGridViewToLayout...removeGarraySenceItem.....gallaryTotalPage：" + gallaryTotalPage + " leavePageNum: " + leavePageNum + " currentPage:" + currentPage);
            StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...removeGarraySenceItem.....gallaryTotalPage：" + gallaryTotalPage + " leavePageNum: " + leavePageNum + " currentPage:" + currentPage);
            // Example: three pages and leavePageNum 2 removes index 2 and leaves gallaryTotalPage
            // at 2; only one page is dropped per call.
            if (gallaryTotalPage > leavePageNum) {
                log.E("addGarraySencecreateGridViewToLayout...removeGarraySenceItem.....g减少一页：" + "isLast:" + (false) + " currentPage: " + currentPage + " gallaryTotalPage:" + gallaryTotalPage + " viewList:" + viewList.size());
                StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...removeGarraySenceItem.....g减少一页：" + "isLast" + (false) + " currentPage: " + currentPage + " gallaryTotalPage:" + gallaryTotalPage + " viewList:" + viewList.size());
                // The grid is emptied while the page is still in the list, so its tiles are
                // detached before the page view is handed back.
                if (oldchangePage == gallaryTotalPage - 1) {
                    removeotherItem();
                }
                View lastview = viewList.get(gallaryTotalPage - 1);
                viewList.remove(gallaryTotalPage - 1);
                gallaryTotalPage = viewList.size();
                StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....removeGarraySenceItem....gallaryTotalPage:" + gallaryTotalPage);
                return lastview;
            } else {
                StringUtil.writeToFile(TAG, "如果当前是最后一页" + "...viewList:" + viewList.size() + " currentPage:" + currentPage + " gallaryTotalPage:" + gallaryTotalPage);
                // If the shown page is not the last one, nothing changes and null is returned.
                if (currentPage == gallaryTotalPage - 1) {
                    View view = viewList.get(currentPage);
                    if (view != null) {
                        MyGridView mGridView = (MyGridView) view.findViewById(R.id.gridview);
                        int childCount = mGridView.getChildCount();
                        // Removes the last tile and the last remote entry together, keeping
                        // renderEntryList in the same order as the grid's remote tiles.
                        mGridView.removeViewAt(childCount - 1);
                        if (renderEntryList != null) {
                            if (renderEntryList.size() > 0) {
                            	log.E("renderEntryList...."+renderEntryList.size());
                            	StringUtil.writeToFile(TAG, "renderEntryList...."+renderEntryList.size());
                                renderEntryList.remove(renderEntryList.size() - 1);
                            }
                        }
                        return null;
                    }
                }
            }

        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "****removeGarraySenceItem****NullPointerException***", e);
        } catch (IndexOutOfBoundsException e) {
            StringUtil.Exceptionex(TAG, "****removeGarraySenceItem****IndexOutOfBoundsException***", e);
        }
        return null;
    }

    /**
     * Inflates pageNum empty pages and appends them; grids stay empty until changeGalaryCurItem
     * installs an adapter. pageNum 0 adds nothing and leaves gallaryTotalPage unchanged.
     */
    private void initViewData() {
        log.E("addGarraySencecreateGridViewToLayout....pageNum:" + pageNum + " 参会人个数:" + memberInfoSize);
        StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....pageNum:" + pageNum + " 参会人个数:" + memberInfoSize);
        for (int i = 0; i < pageNum; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.sr_gallery_view_layout, null);
            viewList.add(view);
            gallaryTotalPage = viewList.size();
        }
        StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....initViewData()....gallaryTotalPage:" + gallaryTotalPage);
    }

    /**
     * Builds one tile of a page: index 0 is the local camera tile and any other index a new remote
     * render tile. The final pageNum parameter is captured by the callback and hides the field of
     * the same name.
     */
    private View addItem(int index, final int pageNum) {
        log.E("addGarraySencecreateGridViewToLayout....addItem...index:" + index + " pageNum:" + pageNum);
        StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....addItem...index:" + index + " pageNum:" + pageNum);
        if (index == 0) {
            if (cameraView == null) {
                cameraView = new GalleryLocalCameraView(mContext);
            }
            // Portrait screens, with width below height, pass false to setViewWH; landscape and
            // square screens pass true.
            if (ParamUtil.getScreenWidth(mContext) < ParamUtil.getScreenHeight(mContext)) {
                cameraView.setViewWH(false);
            } else {
                cameraView.setViewWH(true);
            }
            // The callback hands back the local tile's widgets, which addMyRenderList stores; the
            // shared cameraView adds a new entry on each page fill.
            cameraView.addItemView(new GalleryLocalCameraView.getItemView() {

                @Override
                public void onItemView(FrameLayout mLayout, CameraGLSurfaceView cameraGLSurfaceView,
                                       CameraRender cameraRender, FrameLayout defaultPic, LinearLayout nameLayout,
                                       TextView termName, TextView termId, ImageView micAudioBtn) {
                    addMyRenderList(mLayout, cameraGLSurfaceView, cameraRender, defaultPic, nameLayout, termName,
                            termId, micAudioBtn);
                }
            });
            return cameraView.getView();
        } else {
            // A fresh remote tile is made each time, so each page fill gets its own renderer and
            // surface.
            itemView = new GalleryRemoteItemView(mContext);
            itemView.addItemView(new GalleryRemoteItemView.getItemView() {
                @Override
                public void onItemView(GLFrameRenderer mRenderer, GLFrameSurface mSurface, LinearLayout nameLayout,
                                       TextView tvTermName, TextView tvTermId, ImageView btnMicAudio,
                                       FrameLayout masterBg, FrameLayout remoteNoImg) {
                    addRenderList(mRenderer, mSurface, tvTermName, tvTermId, btnMicAudio, masterBg, remoteNoImg,
                            pageNum);
                }
            });
            return itemView.getView();
        }

    }

    /**
     * Empties both entry lists in place, keeping the list objects so references handed out by the
     * getters see the empty state.
     */
    private void clearItemRender() {
        if (renderEntryList != null) {
            renderEntryList.clear();
        }
        if (myRenderEntryList != null) {
            myRenderEntryList.clear();
        }
    }

    /**
     * Wraps the local tile's widgets in an LCameraEntry, appends it and keeps it as cameraEntry,
     * then applies the member's camera state to it right away.
     */
    private void addMyRenderList(FrameLayout mLayout, CameraGLSurfaceView cameraGLSurfaceView, CameraRender cameraRender,
                                 FrameLayout defaultPic, LinearLayout nameLayout, TextView termName, TextView termId,
                                 ImageView micAudioBtn) {
        if (myRenderEntryList == null) {
            myRenderEntryList = new ArrayList<LCameraEntry>();
        }
        cameraEntry = new LCameraEntry();
        cameraEntry.setmLayout(mLayout);
        cameraEntry.setCameraGLSurfaceView(cameraGLSurfaceView);
        cameraEntry.setCameraRender(cameraRender);
        cameraEntry.setTermName(termName);
        cameraEntry.setTermid(termId);
        cameraEntry.setMicAudioBtn(micAudioBtn);
        cameraEntry.setDefaultPic(defaultPic);
        cameraEntry.setNameLayout(nameLayout);
        myRenderEntryList.add(cameraEntry);
        log.E("addGarraySencecreateGridViewToLayout.....addMyRenderList:" + myRenderEntryList.size());
        StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout.....addMyRenderList:" + myRenderEntryList.size());
        setLocalCameraOn();
    }

    /**
     * Shows the camera surface and hides the placeholder when myself has the camera on. Otherwise
     * it makes the surface INVISIBLE, which keeps its layout space, and shows the placeholder.
     * Does nothing while myself or cameraEntry is null, and sets visibility only when it differs.
     */
    private void setLocalCameraOn() {
        if (myself != null && cameraEntry != null) {
            if (myself.isIscamera_on()) {
                if (cameraEntry.getCameraGLSurfaceView().getVisibility() != View.VISIBLE) {
                    cameraEntry.getCameraGLSurfaceView().setVisibility(View.VISIBLE);
                }
                if (cameraEntry.getDefaultPic().getVisibility() != View.GONE) {
                    cameraEntry.getDefaultPic().setVisibility(View.GONE);
                }
                log.E("setMyMember..camerastatus...画廊...打开");
            } else {
                if (cameraEntry.getCameraGLSurfaceView().getVisibility() != View.INVISIBLE) {
                    cameraEntry.getCameraGLSurfaceView().setVisibility(View.INVISIBLE);
                }
                if (cameraEntry.getDefaultPic().getVisibility() != View.VISIBLE) {
                    cameraEntry.getDefaultPic().setVisibility(View.VISIBLE);
                }
                log.E("setMyMember..camerastatus...画廊...关闭");
            }
        }
    }

    /**
     * Wraps one remote tile's renderer, surface and labels in a RenderEntry tagged with its page
     * and appends it; list order is the order tiles were built.
     */
    private void addRenderList(GLFrameRenderer mRenderer, GLFrameSurface mSurface, TextView tvTermName,
                               TextView tvTermId, ImageView btnMicAudio, FrameLayout masterBg, FrameLayout remoteNoImg, int currentPage) {
        if (renderEntryList == null) {
            renderEntryList = new ArrayList<RenderEntry>();
        }
        entry = new RenderEntry();
        entry.setGlRenderer(mRenderer);
        entry.setGlSurface(mSurface);
        entry.setTvTermName(tvTermName);
        entry.setTvTermId(tvTermId);
        entry.setBtnMicAaudio(btnMicAudio);
        entry.setMasterBg(masterBg);
        entry.setCurrentPage(currentPage);
        entry.setRemoteNoImg(remoteNoImg);
        renderEntryList.add(entry);
        log.E("addGarraySencecreateGridViewToLayout.....addRenderList:" + currentPage + "  .." + renderEntryList.size());
        StringUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout.....addRenderList:" + currentPage + "  .." + renderEntryList.size());
    }

    /**
     * Resizes the first local camera surface for the orientation, true being landscape as the log
     * shows, then passes its measured size to the renderer. Landscape fills the parent; portrait
     * reuses the existing FrameLayout params as a centred 9:16 box of height getItemH. insetsWidth
     * and insetsHeight are only logged.
     */
    public void updateLocalVideo(boolean orientation, int insetsWidth, int insetsHeight) {
        try {
            if (myRenderEntryList != null && myRenderEntryList.size() > 0) {
                LCameraEntry cameraEntry = myRenderEntryList.get(0);
                if (cameraEntry != null) {
                    FrameLayout.LayoutParams lLayoutParams;
                    if (orientation) {
                        cameraEntry.getCameraGLSurfaceView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        log.E("setRequestedOrientation...横屏.updateLocalVideo..width:" + insetsWidth + " height:" + insetsHeight);
                    } else {
                        lLayoutParams = (FrameLayout.LayoutParams) cameraEntry.getCameraGLSurfaceView().getLayoutParams();
                        if (lLayoutParams != null) {
                            // Example: an item height of 303 gives a width of 303*9/16 = 170.
                            lLayoutParams.width = getItemH() * 9 / 16;
                            lLayoutParams.height = getItemH();
                            lLayoutParams.gravity = Gravity.CENTER;
                            cameraEntry.getCameraGLSurfaceView().setLayoutParams(lLayoutParams);
                            log.E("setRequestedOrientation...竖屏.updateLocalVideo..11111w：" + getItemH() * 9 / 16 + "  h:" + getItemH());
                        }
                    }
                    // Measured sizes come from the last measure pass, so they may not yet reflect
                    // the layout params just set.
                    int originalWidth = cameraEntry.getCameraGLSurfaceView().getMeasuredWidth();
                    int originalHeight = cameraEntry.getCameraGLSurfaceView().getMeasuredHeight();
                    // Sizes are reordered so the renderer gets width greater than height in
                    // landscape and width smaller than height in portrait. Example: a surface
                    // measured at 540x960 in landscape is passed as 960, 540.
                    if(orientation){
                    	//横屏
                    	if(originalWidth > originalHeight){
	                    	cameraEntry.getCameraRender().updateLocalVideo(originalWidth, originalHeight);
	                        writeLog(orientation, originalWidth, originalHeight);
                    	}else{
                    		cameraEntry.getCameraRender().updateLocalVideo(originalHeight, originalWidth);
	                        writeLog(orientation, originalHeight, originalWidth);
                    	}                        
                    }else{
                    	if(originalWidth < originalHeight){
	                    	cameraEntry.getCameraRender().updateLocalVideo(originalWidth, originalHeight);
	                        writeLog(orientation, originalWidth, originalHeight);
                    	}else{
                    		cameraEntry.getCameraRender().updateLocalVideo(originalHeight, originalWidth);
	                        writeLog(orientation, originalHeight, originalWidth);
                    	}                    	
                    }
                }
            }

        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***updateLocalVideo***NullPointerException***", e);
        } catch (IndexOutOfBoundsException e) {
            StringUtil.Exceptionex(TAG, "***updateLocalVideo***IndexOutOfBoundsException***", e);
        }
    }

    /**
     * Writes the chosen width and height to the log file with the orientation label.
     */
    private void writeLog(boolean orientation, int width, int height) {
        String ori = (orientation) ? "横屏" : "竖屏";
        StringUtil.writeToFile(TAG, "屏幕方向:" + ori + "__width:" + width + "__height:" + height);
    }

    /**
     * Returns the smaller of a 16:9 height for half the screen width and a quarter of the screen
     * height, truncating at each integer step. Example: 1080x1920 gives 540*9/16 = 303 against
     * 480, so 303; 1920x1080 gives 540 against 270, so 270.
     */
    private int getItemH() {
        int WItemH = (ParamUtil.getScreenWidth(mContext) / 2) * 9 / 16;
        int HItemH = ParamUtil.getScreenHeight(mContext) / 4;
        int h = WItemH;
        if (WItemH > HItemH) {
            h = HItemH;
        }
        return h;
    }

    /**
     * Stops the local renderer through removeRender and drops the local tile so the next fill
     * builds a new one, then empties and nulls both entry lists, which later tiles create again.
     * cameraView is reset only when a camera entry exists; the pages and page trackers are left
     * unchanged.
     */
    public void clearData() {
        if (cameraEntry != null) {
            cameraEntry.getCameraRender().removeRender();
            cameraEntry = null;
            cameraView = null;
        }
        clearItemRender();
        renderEntryList = null;
        myRenderEntryList = null;
    }

}
