package com.velverix.binero;

import android.os.Bundle;
import android.widget.Toast;

import app.ui.GameActivity;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.velverix.binero.progress.GameStorage;
import com.velverix.binero.screen.MainMenuScreen;

/**
 * The game's start: shows the main menu and connects the screens to the store and Play Games.
 */
public class MainActivity extends GameActivity
{
	public BillingClient billing = new BillingClient();
	private boolean inGame;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// No view follows the main menu, so finishing it closes the app.
		switchView(null, new MainMenuScreen(this));
	}

	public void setInGame(boolean inGame)
	{
		this.inGame = inGame;
	}

	/**
	 * An unknown price gives an empty string.
	 */
	public String getPrice(String sku)
	{
		String price = billing.getPrice(sku);
		return price == null ? "" : price;
	}

	/**
	 * "binero.paid" unlocks the packs from 10 on; "10hints" and the others add that many hints.
	 */
	public void purchase(String sku, String errorMessage)
	{
		if (!billing.purchase(sku))
		{
			Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
			return;
		}
		if (sku.equals("binero.paid"))
			GameStorage.savePaid(this, true);
		else
			GameStorage.saveHints(this, GameStorage.getHints() + Integer.parseInt(sku.replace("hints", "")));
	}

	/**
	 * Records the unlock when the store says it is owned; tell shows the outcome in a Toast.
	 */
	public void restore(boolean tell)
	{
		boolean paid = billing.isOwned("binero.paid");
		if (paid)
			GameStorage.savePaid(this, true);
		if (tell)
			Toast.makeText(this, paid ? R.string.store_paid : R.string.restore_none, Toast.LENGTH_SHORT).show();
	}

	public void signInPlayGames()
	{
		signIn();
	}

	public void signIn()
	{
		GoogleSignIn.signIn(this);
	}

	public void signOut()
	{
		GoogleSignIn.signOut(this);
	}

	public void showAchievements()
	{
		startActivity(Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).getAchievementsIntent());
	}
}
