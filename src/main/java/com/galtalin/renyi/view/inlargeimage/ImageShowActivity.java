/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching Intent, starting
 * at a given index and keeping a "current/total" counter in step with the pager. When the "where"
 * extra is "course", it also reads a CourseAlbumBean and keeps each item's favourite flag in a map
 * keyed by item index. A button posts the current picture id and stored student id to a server,
 * and the reply flips that flag. getLayoutId must run before initView, because it fills imgsUrl,
 * where, position and the map that the views and page changes read.
 */
package com.galtalin.renyi.view.inlargeimage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.CourseAlbumBean;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

public class ImageShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ArrayList<String> imgsUrl;//图片集合
    private ImageShowViewPager image_pager;//图片滚动条
    private int position=0;//传递过来的图片储存的索引位置,同时显示当前图片的索引位置
    private ImagePagerAdapter mAdapter;//viewPager适配器
    private TextView page_number;//显示当前位置和总共图片数

    private String where;
    @BindView(R.id.downloadimage)
    ImageView downloadimage;

    private CourseAlbumBean courseAlbumBean;

    /**
     * Keys are list indices as strings ("0", "1", ...), and a value is true when that item's
     * is_love is anything other than "0". Lookups unbox the Boolean directly, so in course mode
     * every page index shown needs an entry.
     */
    private Map<String,Boolean> map=new HashMap<>();
    private String student_id;

    @Override
    protected int getLayoutId() {
        // Extras are read here, ahead of the layout, so initView can use them; where must be
        // non-null because equals is called on it.
        imgsUrl = getIntent().getExtras().getStringArrayList("imageList");//获取图片集合
        where = getIntent().getExtras().getString("where");
        position = getIntent().getExtras().getInt("position");//获取定每个位置
        if(where.equals("course")){
            courseAlbumBean = (CourseAlbumBean) getIntent().getExtras().getSerializable("courseAlbumBean");
            // For example, is_love values "0" and "1" give {"0"=false, "1"=true}.
            for (int i =0;i<courseAlbumBean.getData().getList().size();i++){
                if(courseAlbumBean.getData().getList().get(i).getIs_love().equals("0")){
                    map.put(i+"",false);
                }else {
                    map.put(i+"",true);
                }
            }
        }
        return R.layout.activity_image_show_layout;
    }

    @Override
    protected void initView() {
        SPNewUtils spUtils = new SPNewUtils(this,"USER_SP_NAME");
        student_id = spUtils.getString("student_id");
        SetTranslanteBar();
        if(where.equals("course")){
            downloadimage.setVisibility(View.VISIBLE);
            // true shows ic_lov_no_bg and false shows ic_love_bg; onPageSelected and the post
            // callback keep the same pairing.
            if(map.get(position+"")){
                downloadimage.setBackgroundResource(R.mipmap.ic_lov_no_bg);
            }else {
                downloadimage.setBackgroundResource(R.mipmap.ic_love_bg);
            }
        }else {
            downloadimage.setVisibility(View.INVISIBLE);
        }

        image_pager = (ImageShowViewPager) findViewById(R.id.image_pager);
        page_number = (TextView) findViewById(R.id.page_number);

        if (imgsUrl != null && imgsUrl.size() != 0) {
            mAdapter = new ImagePagerAdapter(this, imgsUrl);
            image_pager.setAdapter(mAdapter);
        }
        image_pager.addOnPageChangeListener(this);
        image_pager.setCurrentItem(position);//设置默认索引位置
        // The counter is 1-based, so position 2 of 5 images shows "3/5". imgsUrl.size() is read
        // even when the adapter was skipped, so the list must not be null.
        page_number.setText((position+1)+"/"+imgsUrl.size());//默认索引+一  总数为图片集合的数量
    }

    @Override
    protected void initEventAndData() {

           downloadimage.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   ImageShowActivity.this.postDataToLove();
               }
           });
    }

    private void postDataToLove(){
        // Captured as final so the reply toggles the entry for the page that was current at click
        // time, even if the user swipes before it arrives.
        final int item = image_pager.getCurrentItem();
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("student_id", student_id)
                .addFormDataPart("picture_id", courseAlbumBean.getData().
                        getList().get(item).getId()).build();
        String url =  "http://api.school.example/index.php?s=app&c=School&a=photoFav";
        // jsonStr is never inspected, so any reply through this callback counts as success and
        // toggles the state.
        OkHttpUtils.getStringDataForPost(url,
                multipartBody, new JsonCallback() {
                    @Override
                    public void getJsonCallback(String jsonStr) {

                            // runOnUiThread makes the view and map changes happen on the main
                            // thread, whatever thread delivers the reply.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                   if(map.get(item+"")){
                                       // The icon changes only if that page is still shown;
                                       // otherwise onPageSelected reads the updated map when the
                                       // user returns to it.
                                       if(item==image_pager.getCurrentItem()){
                                           downloadimage.setBackgroundResource(R.mipmap.ic_love_bg);
                                       }
                                       map.put(item+"",false);
                                   }else {
                                       if(item==image_pager.getCurrentItem()){
                                           downloadimage.setBackgroundResource(R.mipmap.ic_lov_no_bg);
                                       }
                                       map.put(item+"",true);
                                   }
                                }
                            });

                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        // Pages are 0-based, hence the +1.
        page_number.setText((page+1)+"/"+imgsUrl.size());
        if(where.equals("course")){
            if(!map.get(page+"")){
                downloadimage.setBackgroundResource(R.mipmap.ic_love_bg);
            }else {
                downloadimage.setBackgroundResource(R.mipmap.ic_lov_no_bg);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
