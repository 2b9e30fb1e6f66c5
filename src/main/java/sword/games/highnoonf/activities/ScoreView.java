/*
 * Draws a centred horizontal row of 0 to 5 star images. setScore rebuilds the children each time.
 * Each star takes weight 0.2, and equal empty spacers fill the rest so the total weight is 1.
 */
package sword.games.highnoonf.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sword.games.highnoonf.R;

public class ScoreView extends LinearLayout{

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreView(Context context) {
    	super(context);
    }
    
    private ImageView[] images;
    
    public void setScore( int score ){
    	// Out-of-range scores return early and leave the current row unchanged.
    	if ( (score > 5) || ( score < 0 ) )
    		return;
    	removeAllViews();
    	// A score of 0 just clears the row.
    	if ( score == 0 ){
    		return;
    	}
    	images = new ImageView[score];
    	
    	// empty space on each side so the stars stay centered
    	float lateralWeight = ( 1.0f - ( score/5.0f ) )/2.0f;
    	
    	if ( score != 5 ){
    		View lateralView = new View(getContext());
    		addView(lateralView, new LayoutParams(0, LayoutParams.FILL_PARENT, lateralWeight));
    	}
    	for ( int i=0; i < images.length; i++ ){
    		images[i] = new ImageView(getContext());
    		images[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.stella2));
    		addView(images[i], new LayoutParams(0, LayoutParams.FILL_PARENT, 0.2f));
    		images[i].setVisibility(ImageView.VISIBLE);
    	}
    	if ( score != 5 ){
    		View lateralView = new View(getContext());
    		addView(lateralView, new LayoutParams(0, LayoutParams.FILL_PARENT, lateralWeight));
    	}
    	invalidate();
    }
    
    
}
