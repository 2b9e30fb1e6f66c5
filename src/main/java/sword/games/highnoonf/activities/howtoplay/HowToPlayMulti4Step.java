/*
 * Three-step tutorial: step 0 disables back, step 2 disables next and step 1 enables both; any
 * other counter value leaves the views unchanged.
 */
package sword.games.highnoonf.activities.howtoplay;

import sword.games.highnoonf.R;

public class HowToPlayMulti4Step extends HowToPlay {

	@Override
	protected void setResources() {
		
		switch(cont)
		{
		case 0:
			image.setImageResource(R.drawable.m4steps1);
			// Disabled buttons are drawn grey and enabled ones brown, so each case sets both
			// buttons to match its position.
			previous.setEnabled(false);
			previous.setTextColor(getResources().getColor(R.color.grey));
			next.setEnabled(true);
			next.setTextColor(getResources().getColor(R.color.brown));
			text.setText(R.string.how_player_ready_up);
			break;
		case 1:
			image.setImageResource(R.drawable.m4steps2);
			next.setEnabled(true);
			next.setTextColor(getResources().getColor(R.color.brown));
			previous.setEnabled(true);
			previous.setTextColor(getResources().getColor(R.color.brown));
			text.setText(R.string.how_player_walk);
			break;
		case 2:
			// The last step uses the same end image as the first-shoot tutorial.
			image.setImageResource(R.drawable.mend);
			previous.setEnabled(true);
			previous.setTextColor(getResources().getColor(R.color.brown));
			next.setEnabled(false);
			next.setTextColor(getResources().getColor(R.color.grey));
			text.setText(R.string.how_player_spin_shoot);
			break;
		}
	}

}
