/*
 * Starts BaseActivity with the title and the fragment class's full name as extras; a non-null
 * bundle is merged afterwards, so its keys replace "title" or "fragment_type" if they clash.
 */
package tellevan.com.dueros.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BaseIntent {

    public static void showFragmentAct(Activity activity,String title,Class<?> cls,Bundle bundle ){
        Intent intent = new Intent();
        intent.putExtra("title",title);
        intent.putExtra("fragment_type",cls.getName());
        if(bundle != null){
            intent.putExtras(bundle);
        }
        intent.setClass(activity,BaseActivity.class);
        activity.startActivity(intent);
    }
}
