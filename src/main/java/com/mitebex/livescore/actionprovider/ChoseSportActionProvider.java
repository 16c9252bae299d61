package com.mitebex.livescore.actionprovider;

import android.content.Context;
import android.view.ActionProvider;
import android.view.SubMenu;
import android.view.View;

import com.mitebex.livescore.R;
import com.mitebex.livescore.SportManager;

/**
 * Le choix du sport dans la barre d'action : un sous-menu des sports, dans l'ordre de
 * DataHelper.ID_SPORTS_MENU, dont chaque clic va à SportManager.onMenuItemClick.
 */
public class ChoseSportActionProvider extends ActionProvider {

	private static final int[] NOMS = { R.string.football, R.string.tennis, R.string.basket, R.string.rugby, R.string.foot_us,
			R.string.baseball, R.string.handball, R.string.volley_ball, R.string.hockey };
	private static final int[] ICONES = { R.drawable.foot_menu, R.drawable.tennis_menu, R.drawable.basket_menu, R.drawable.rugby_menu,
			R.drawable.footus_menu, R.drawable.baseball_menu, R.drawable.handball_menu, R.drawable.volley_menu, R.drawable.hockey_menu };

	private SportManager sportManager;

	public ChoseSportActionProvider(Context context) {
		super(context);
	}

	public void setSportManager(SportManager sportManager) {
		this.sportManager = sportManager;
	}

	/**
	 * Sans vue propre : l'élément du menu garde son icône et ouvre le sous-menu.
	 */
	@Override
	public View onCreateActionView() {
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		subMenu.clear();
		for (int i = 0; i < NOMS.length; i++) {
			subMenu.add(NOMS[i]).setIcon(ICONES[i]).setOnMenuItemClickListener(sportManager);
		}
	}
}
