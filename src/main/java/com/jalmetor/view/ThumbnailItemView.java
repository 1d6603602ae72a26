/*
 * Shows one page thumbnail with a page-number label inside a 1 px dark gray border, taking its
 * image from a file, a Bitmap or a drawable resource. Bitmaps and drawables are scaled to the
 * width and height given at construction; files are decoded at full size.
 */
package com.jalmetor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aifudao.fudaolib.R;
import com.jalmetor.util.BitmapIO;
import com.jalmetor.util.LogUtil2;

import java.io.File;

/**
 * 子缩略图
 * 
 */
public class ThumbnailItemView extends RelativeLayout
{
	private ImageView imageView;
	private TextView pageNumText;
	private int thumbWidth = 0;
	private int thumbHeight = 0;
	
	private Context context;

	public ThumbnailItemView(Context context, int w, int h)
	{
		super(context);
		this.context = context;
		this.thumbWidth = w;
		this.thumbHeight = h;
		initViews();
	}

	private void initViews() 
	{
		this.setBackgroundColor(getResources().getColor(R.color.dark_gray));
		this.setPadding(1, 1, 1, 1);
		
		// With this view as the root, the thumbnail_item layout is attached to it, so the lookups
		// below find its children.
		View itemLayout = View.inflate(context, R.layout.thumbnail_item, this);
		imageView = (ImageView) itemLayout.findViewById(R.id.image);
        pageNumText = (TextView)itemLayout.findViewById(R.id.page_num_text);
	}
	
	public ImageView getImageView()
	{
		return this.imageView;
	}
	
	public void setImage(File file)
	{
		loadFromFile(file);
	}
	
	private void loadFromFile(File file)
	{
		// A missing or empty file has length 0 and leaves the current image in place; RGB_565
		// stores two bytes per pixel.
		if ( file.length() > 0 )
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			if ( bitmap != null )
				this.imageView.setImageBitmap(bitmap);
		}
	}

	public void setImage(Bitmap bitmap) 
	{
	    if (bitmap!=null)
	    {
	        // A recycled bitmap is only logged, and the image stays unchanged.
	        if(bitmap.isRecycled())
	        {
	            final String str = "这个图片被释放了！！";
	            LogUtil2.log( str );
	        }
	        else
	        {
	            bitmap = BitmapIO.scaleBitmap( bitmap, thumbWidth, thumbHeight );
	            
	            this.imageView.setImageBitmap( bitmap );
	        }
	    }
	}
	
	public void setImage(int drawable) 
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// A resource that fails to decode gives null, which setImage(Bitmap) ignores.
		setImage(BitmapFactory.decodeResource(context.getResources(), drawable, options));
	}

	public void setPageNum(int pageNum)
	{
		// Page 3 shows as -3-.
		this.pageNumText.setText("-"+pageNum+"-");
	}
}
