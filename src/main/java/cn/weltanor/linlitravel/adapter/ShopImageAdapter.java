package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.widget.ImageView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoItem;

import java.util.List;

public class ShopImageAdapter extends BaseRecyclerAdapter<PhotoItem> {
    private Activity activity;

    public ShopImageAdapter(List<PhotoItem> allPhotoList, Activity activity) {
        super(R.layout.item_shop_info_img, allPhotoList);
        this.activity = activity;
    }


    @Override
    protected void convert(ItemViewHolder holder, final PhotoItem data) {
         // Loads the file at the item's path into iv_img, using the activity as the load context.
         // R.drawable.load_err is passed to the same request.
         ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
         String imgPath = data.getPath();
        b.a.a.f_2 request = b.a.a.j.a(activity).a(imgPath);
        request.e();
        request.a_11(b.a.a.q.i.b_2.ALL);
        request.a_10(R.drawable.load_err);
        request.a(imageView);
    }

}
