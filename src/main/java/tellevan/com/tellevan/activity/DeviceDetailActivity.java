/*
 * Shows six example voice phrases, each in quotes, taken from one of six fixed groups. The first
 * group is random, and the refresh icon steps to the next group, wrapping after the last one.
 */
package tellevan.com.tellevan.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.smartmate.out.DuerDevice;

import tellevan.com.matedemo.R;
import tellevan.com.tellevan.base.BaseActivity;

public class DeviceDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView imgRefresh;
    private ImageView imgReturn;
    private static final String TAG = DeviceDetailActivity.class.getSimpleName();
    private DuerDevice mDevice;
    private TextView tvShow1;
    private TextView tvShow2;
    private TextView tvShow3;
    private TextView tvShow4;
    private TextView tvShow5;
    private TextView tvShow6;

    /**
     * Index of the group to show next; refreshShowMsg reads it and then advances it, so it is one
     * past the group on screen.
     */
    private int mArrayPosition = 0;

    /**
     * Six groups of six phrases; refreshShowMsg reads indexes 0 to 5 of a group, so each row needs
     * at least six entries.
     */
    String mTips[][] = {
            {"我想听北京交通台", "换台", "收听FM974", "我想听人工智能的新闻", "今天有什么新闻", "播放科技新闻"},
            {"上海今天天气怎么样", "上海今天雾霾严重吗", "上海明天是阴天吗", "讲个笑话", "给我说一个笑话", "我想听郭德纲的相声"},
            {"肚子疼了怎么办", "百合花的花期", "一块蛋糕的热量", "朗读一首唐诗", "三字经", "开灯"},
            {"明天早上8点叫我起床", "半小时之后提醒我睡觉", "删除明天早上8点的闹钟", "设置5分钟计时器", "5分钟计时还差多少秒", "删除倒计时"},
            {"声音大一点", "声音小一点", "关灯", "苹果用英语怎么说", "狮子用英语怎么说", "汽车用英语怎么说"},
            {"阅读灯", "日光灯", "调成暖光", "调成冷光", "调亮一点", "调到最亮"}};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        initView();
        initData();
    }

    protected void initView() {
        imgRefresh = bindViewId(R.id.img_refresh);
        imgRefresh.setOnClickListener(this);
        imgReturn = bindViewId(R.id.img_return);
        imgReturn.setOnClickListener(this);

        tvShow1 = bindViewId(R.id.tv_show_1);
        tvShow2 = bindViewId(R.id.tv_show_2);
        tvShow3 = bindViewId(R.id.tv_show_3);
        tvShow4 = bindViewId(R.id.tv_show_4);
        tvShow5 = bindViewId(R.id.tv_show_5);
        tvShow6 = bindViewId(R.id.tv_show_6);

        findViewById(R.id.img_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    protected void initData() {
        // Math.random() * 10 gives 0 to 9, and values 6 to 9 are drawn again, so each of the six
        // groups is equally likely.
        do {
            mArrayPosition = (int) (Math.random() * 10);
        } while (mArrayPosition >= mTips.length);

        refreshShowMsg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.img_refresh:
                refreshShowMsg();
                break;

        }
    }

    private void refreshShowMsg() {
        // Wraps back to the first group after the last: showing group 5 leaves the index at 6,
        // which the next refresh turns into 0.
        if (mArrayPosition >= mTips.length) {
            mArrayPosition = 0;
        }
        tvShow1.setText("\"" + mTips[mArrayPosition][0] + "\"");
        tvShow2.setText("\"" + mTips[mArrayPosition][1] + "\"");
        tvShow3.setText("\"" + mTips[mArrayPosition][2] + "\"");
        tvShow4.setText("\"" + mTips[mArrayPosition][3] + "\"");
        tvShow5.setText("\"" + mTips[mArrayPosition][4] + "\"");
        tvShow6.setText("\"" + mTips[mArrayPosition][5] + "\"");

        mArrayPosition++;

    }
}
