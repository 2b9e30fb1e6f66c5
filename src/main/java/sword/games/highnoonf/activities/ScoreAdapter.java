/*
 * Adapts a list of scores into non-clickable rows. Each row shows a 1-based rank with the name and
 * the time followed by " MS", in the app typeface.
 */
package sword.games.highnoonf.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sword.games.highnoonf.R;
import sword.games.highnoonf.ScoreInstance;
import sword.games.highnoonf.TypefaceProxy;

class ScoreAdapter extends ArrayAdapter<ScoreInstance> {

	LinearLayout view;
	int resource;
	ArrayList<ScoreInstance> scores;
	Typeface tf;
	
    public ScoreAdapter(Context context, int resource, List<ScoreInstance> objects) {
		super(context, resource, objects);
		this.resource = resource;
		// The caller must pass an ArrayList; any other List type throws ClassCastException here.
		scores = (ArrayList<ScoreInstance>)objects;
		tf = TypefaceProxy.getTypeface();
	}
    
    
	@Override
	public boolean areAllItemsEnabled() {
		// Together with isEnabled returning false, this makes every row unselectable and
		// unclickable.
		return false;
	}


	@Override
	public boolean isEnabled(int position) {
		return false;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	
    	ScoreInstance actualScore = scores.get(position);

    	// A new row inflates the layout into a fresh LinearLayout wrapper, and a recycled row is
    	// reused as is.
    	if (convertView == null) {
    		view = new LinearLayout(getContext());
    		LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		vi.inflate(resource, view, true);
    	} else {
    		view = (LinearLayout) convertView;
    	}

    	TextView nameView = view.findViewById(R.id.score_name);
    	TextView timeView = view.findViewById(R.id.score_time);
    	
    	timeView.setTypeface(tf);
    	nameView.setTypeface(tf);

    	Log.d("ACTIVITY", actualScore.name);
    	
    	// Position 0 is shown as "1. name".
    	nameView.setText((position+1)+". " +actualScore.name);
    	timeView.setText(actualScore.time+" MS");
    	
        return view;
    }

}
