/*
 * Two-step tutorial with its own images, where step 0 allows only next and step 1 only back, which
 * keeps the counter at 0 or 1.
 */
package sword.games.highnoonf.activities.howtoplay;

import sword.games.highnoonf.R;

public class HowToPlaySingle extends HowToPlay {

	@Override
	protected void setResources() {
		
		switch(cont)
		{
		case 0:
			image.setImageResource(R.drawable.single1);
			text.setText(R.string.how_player_ready_down);
			// Grey marks the disabled button and brown the enabled one, as in the two sibling
			// tutorials.
			previous.setEnabled(false);
			previous.setTextColor(getResources().getColor(R.color.grey));
			next.setEnabled(true);
			next.setTextColor(getResources().getColor(R.color.brown));
			break;
		case 1:
			image.setImageResource(R.drawable.single2);
			text.setText(R.string.how_player_shoot);
			previous.setEnabled(true);
			previous.setTextColor(getResources().getColor(R.color.brown));
			next.setEnabled(false);
			next.setTextColor(getResources().getColor(R.color.grey));
			break;
		}
	}
}
