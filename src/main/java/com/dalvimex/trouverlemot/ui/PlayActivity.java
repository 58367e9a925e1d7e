/*
 * Runs one round of a word-guessing game on a grid of nbr × 6 buttons: the letters to find come
 * from the repository, and the player fills the cells one at a time from an on-screen keyboard.
 * When a row is full, MotusAlgo scores it and its cells fade and change colour one after another.
 * Only after the last cell's animation does the game choose between a win, a loss or setting up
 * the next row. A 120-second countdown starts on the first key press and runs on a Timer whose
 * ticks are passed to the UI thread. Each outcome opens a dialog from showMessage, which leads to
 * a replay (initGame), leaving the screen, saving the score or logging in.
 */
package com.dalvimex.trouverlemot.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.constants.Constants;
import com.dalvimex.trouverlemot.adapter.RowAdapter;
import com.dalvimex.trouverlemot.dao.Repo;
import com.dalvimex.trouverlemot.gamelogic.MotusAlgo;
import com.dalvimex.trouverlemot.model.Element;
import com.dalvimex.trouverlemot.model.Element.ElementType;
import com.dalvimex.trouverlemot.model.User;
import com.dalvimex.trouverlemot.utils.Functions;
import com.dalvimex.trouverlemot.utils.Functions.Sound;
import com.dalvimex.trouverlemot.utils.NetworkUtils;
import com.dalvimex.trouverlemot.utils.StringUtils;
import com.dalvimex.trouverlemot.utils.dialog.AlertMessage;
import com.dalvimex.trouverlemot.utils.progress.ProgressTraitment;
import com.dalvimex.trouverlemot.widgets.MyToast;
import com.mopub.mobileads.MoPubView;

import java.util.Timer;
import java.util.TimerTask;

public class PlayActivity extends BaseActivity {

	private TextView tvCompteur;
	private CheckBox cbSonKeypad;
	/**
	 * Seconds left; the timer task counts it down once per second, and it is sent with the winner,
	 * replay and score events.
	 */
	private int time = 120;
	/**
	 * Letters typed into the row in progress, indexed 0..nbr-1 and overwritten for each row.
	 */
	private Element[] arrayUser;
	/**
	 * Template for the next row: letters marked correct are kept here as RED and copied into the
	 * new row's cells; it starts with the first letter and one other letter revealed.
	 */
	private Element[] arrayNewRow;
	private GridView gv;
	/**
	 * 1-based index of the next grid cell to fill, counted across all rows; the value 1 means no
	 * key has been pressed yet in this game, which is what starts the countdown.
	 */
	private int posTotal = 1;
	/**
	 * 1-based position within the current row; when it equals nbr, the press completes the row.
	 */
	private int posRow = 1;
	/**
	 * Word length and grid column count from the launching intent; -1 means the extra was missing.
	 */
	private int nbr = -1;
	private Timer compteur;
	private TimerTask timerTask;
	private Pair<Element[], String> arrayLettre;
	private RowAdapter adapter;
	private MyToast myToast;
	private OnCompleteAnimListener onCompleteAnimListener;
	/**
	 * Total number of cells, nbr × 6 rows; with nbr = 5 this is 30.
	 */
	private int max = -1;
	private Repo repo;
	private MoPubView moPubView;
	/**
	 * Set while a dialog from showMessage is on screen and cleared by its OK or Cancel handler;
	 * while it is set, further dialogs are built but not displayed.
	 */
	private boolean isShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.game);

		loadMoPubAd();

		myToast = new MyToast(this, Toast.LENGTH_SHORT);
		// Missing extras or a column count of -1 close the activity before any view lookup, timer
		// or game setup runs.
		if (getIntent().getExtras() != null) {
			nbr = getIntent().getIntExtra("nbr_colonnes", -1);
			max = nbr * 6;
			if (nbr == -1) {
				myToast.show(R.string.erreur_reessayer);
				finish();
				return;
			}
		} else {
			myToast.show(R.string.erreur_reessayer);
			finish();
			return;
		}

		repo = Repo.getInstance();
		findViews();
		initTimer();
		initGame();
	}

	private void findViews() {
		gv = (GridView) findViewById(R.id.gridview);
		// Move events are consumed so the grid does not scroll; other actions return false and
		// still reach the buttons.
		gv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return (event.getAction() == MotionEvent.ACTION_MOVE);
			}
		});

		tvCompteur = (TextView) findViewById(R.id.tvCompteur);
		cbSonKeypad = (CheckBox) findViewById(R.id.cbSonKeypad);
		// The checkbox mirrors the stored sound preference and writes each change back.
		cbSonKeypad.setChecked(Functions.getSoundPreferences(this));
		cbSonKeypad.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Functions.saveSoundPreferences(PlayActivity.this, isChecked);
			}
		});
	}

	/**
	 * A java.util.Timer cannot be restarted after cancel, and a TimerTask cannot be scheduled
	 * twice, so each game needs a fresh pair; scheduling happens later, on the first key press.
	 */
	private void initTimer() {
		// A timer made before this one is stopped, so its thread does not linger.
		if (compteur != null)
			compteur.cancel();
		compteur = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// The task runs on the Timer's own thread, so the change to time and the label
				// update are handed to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {

						// Counting from 1, a tick shows 00, and the next tick, with time at 0,
						// calls loser(true), which cancels the timer.
						if (time >= 0) {
							if (time != 0)
								time--;
							else
								loser(true);
							tvCompteur.setText(String.format("%02d", time));

						}
					}
				});

			}
		};
	}

	private void initGame() {

		// first holds the letters to guess, and second is the text shown in the loss messages; a
		// null or empty result opens a retry dialog whose OK calls initGame again.
		arrayLettre = Element.createLettre(repo, nbr);
		if (arrayLettre == null || (arrayLettre.first.length == 0)) {
			showMessage(Constants.MSG.ERROR_TRY_AGAIN);
			return;
		}

		time = 120;
		tvCompteur.setText("" + time);
		arrayUser = new Element[nbr];
		arrayNewRow = new Element[nbr];
		// Each template cell starts as a NORMAL "-" placeholder, which the next-row setup shows as
		// ".".
		for (int i = 0; i < nbr; i++) {
			arrayNewRow[i] = new Element(ElementType.NORMAL, "-");
		}
		posTotal = 1;
		posRow = 1;
		// Positon auleatoire de la deuxieme lettre
		int rand = StringUtils.getRandom(2, nbr);
		// Cell 0 and cell rand start revealed in the template, and the same two letters with their
		// positions go to RowAdapter for the first row.
		arrayNewRow[0].setLettre("" + arrayLettre.first[0].getLettre());
		arrayNewRow[rand].setLettre("" + arrayLettre.first[rand].getLettre());

		// reinitialiser le timer
		initTimer();

		// RowAdapter gets the total cell count, nbr × 6, and the two revealed letters.
		adapter = new RowAdapter(this, nbr * 6, arrayLettre.first[0]
				.getLettre(), new Pair<Integer, String>(rand,
				arrayLettre.first[rand].getLettre()));
		// The grid is exactly nbr cells wide, one intrinsic width of the blue cell drawable each,
		// with nbr columns, so its nbr × 6 cells form six rows.
		LinearLayout.LayoutParams latout = new LinearLayout.LayoutParams(
				getResources().getDrawable(R.drawable.bleu)
						.getIntrinsicWidth() * nbr, LinearLayout.LayoutParams.WRAP_CONTENT);
		gv.setLayoutParams(latout);
		gv.setNumColumns(nbr);
		gv.setAdapter(adapter);
		enableKeyBoard(true);
	}

	/**
	 * Enables or disables every key in the keyboard layout; the keys stay locked while a row is
	 * scored and after a game ends.
	 */
	private void enableKeyBoard(boolean b) {
		GridLayout gl = (GridLayout) findViewById(R.id.gl);
		for (int i = 0; i < gl.getChildCount(); i++) {
			gl.getChildAt(i).setEnabled(b);
		}
	}

	/**
	 * Handles a keyboard key: the key's tag holds the letter, which fills cell posTotal-1 and the
	 * current row slot.
	 */
	public void keyBoardClick(View v) {

		// Sound plays only when the stored preference reads false.
		if (Functions.getSoundPreferences(PlayActivity.this) == false)// Son
																		// activer
		{
			Functions.playAmbienceSound(PlayActivity.this, Sound.KeyPadSound,
					v.getTag().toString());
		}

		// The first press of a game starts the 1-second countdown with no delay.
		if (posTotal == 1) {
			compteur.scheduleAtFixedRate(timerTask, 0, 1000);
		}
		// Last letter of a row: the keyboard locks until scoring ends, and the row starts at
		// posTotal - nbr. With nbr = 5, the fifth press has posTotal 5 and scores cells 0..4; the
		// tenth scores cells 5..9.
		if (posRow == nbr) {
			enableKeyBoard(false);
			Element el = new Element(ElementType.NORMAL, "" + v.getTag());
			arrayUser[posRow - 1] = el;
			((Button) gv.getChildAt(posTotal - 1)).setText(v.getTag()
					.toString());
			executeAlgoRow(posTotal - nbr);
			// posTotal moves past the row, e.g. to 6, so the next row begins at cell posTotal-1 =
			// 5.
			posRow = 1;
			posTotal++;

		} else {

			Element el = new Element(ElementType.NORMAL, "" + v.getTag());
			((Button) gv.getChildAt(posTotal - 1)).setText(v.getTag()
					.toString());
			arrayUser[posRow - 1] = el;
			posRow++;
			posTotal++;
		}
	}

	/**
	 * Scores the finished row and recolours its cells with staggered animations; the outcome is
	 * decided only when the last cell's animation ends.
	 */
	private void executeAlgoRow(final int startPos) {
		final Pair<Boolean, char[]> result = new MotusAlgo(arrayLettre.first)
				.executeGameLogic(arrayUser);
		// The result says whether the word was found and gives one mark per letter: '+' sets RED
		// and also carries the letter into the next-row template, '*' sets YELLO, and '-' sets
		// NORMAL.
		for (int i = 0; i < result.second.length; i++) {
			if (result.second[i] == '+') {
				arrayNewRow[i].setType(ElementType.RED);
				arrayNewRow[i].setLettre(arrayUser[i].getLettre());
			}
			if (result.second[i] == '-') {
				arrayUser[i].setType(ElementType.NORMAL);
			}
			if (result.second[i] == '+') {
				arrayUser[i].setType(ElementType.RED);
			}
			if (result.second[i] == '*') {
				arrayUser[i].setType(ElementType.YELLO);
			}
		}
		// Each fade of cell i lasts 350 + 50·i ms, e.g. 350, 400, 450, 500 and 550 for nbr = 5, so
		// the last cell, which fires the completion callback, finishes last.
		int pas = 150;
		for (int i = 0; i < nbr; i++) {

			final Element element = arrayUser[i];
			final Button mContainer = (Button) gv.getChildAt(startPos + i);
			pas += 50;
			// total is the grid index of the row's last cell; only that cell's animation end calls
			// the listener.
			applyAnimation(element, mContainer, pas + 150, i + startPos, nbr
					+ startPos - 1, new OnCompleteAnimListener() {

				@Override
				public void onCompleteAnimListener() {
					// A correct word found when the countdown has already reached 0 still counts
					// as a timeout loss.
					if (result.first) {
						if (time == 0)
							loser(true);
						else
							winner();
					} else {
						// With nbr = 5 and max 30, posTotal is 26 after the fifth row, so row six
						// (cells 25..29) is set up; after the sixth row it is 31 and the game is
						// lost.
						if (posTotal < max) {
							for (int i = 0; i < nbr; i++) {
								// Cells of the next row turn blue; RED letters are filled in, and
								// every other template entry is reset to NORMAL and shows its
								// letter, or "." where no letter is known.
								gv.getChildAt(startPos + i + nbr)
										.setBackgroundResource(R.drawable.bleu);
								if (arrayNewRow[i].getType() == ElementType.RED)
									((Button) gv.getChildAt(startPos + i + nbr))
											.setText(""
													+ arrayNewRow[i]
															.getLettre());
								else {
									arrayNewRow[i]
											.setType(ElementType.NORMAL);
									if (!StringUtils.isEquals(
											arrayNewRow[i].getLettre(), "-")) {
										((Button) gv
												.getChildAt(startPos + i + nbr))
												.setText(""
														+ arrayNewRow[i]
																.getLettre());
									} else {
										((Button) gv
												.getChildAt(startPos + i + nbr))
												.setText(".");
									}
								}
							}
							enableKeyBoard(true);
						} else {
							loser(false);
						}
					}
				}
			});
		}
	}

	/**
	 * Locks the keyboard, stops the countdown, logs the seconds left and offers to save the score.
	 */
	private void winner() {

		sendEventGoogleAnalytics(PlayActivity.this, "WinerCategory",
				"WinerAction", "Winner", Long.valueOf(time));

		if (Functions.getSoundPreferences(PlayActivity.this) == false)// Son
																		// activer
		{
			Functions.playAmbienceSound(PlayActivity.this, Sound.Winner, null);
		}
		enableKeyBoard(false);
		compteur.cancel();
		timerTask.cancel();
		showMessage(Constants.MSG.SAVE_SCORE);
	}

	/**
	 * tempEcoule picks the timeout message over the out-of-rows message; both dialogs show
	 * arrayLettre.second.
	 */
	private void loser(boolean tempEcoule) {

		sendEventGoogleAnalytics(PlayActivity.this, "LoserCategory",
				"LoserAction", "Loser", null);

		if (Functions.getSoundPreferences(PlayActivity.this) == false)// Son
																		// activer
		{
			Functions.playAmbienceSound(PlayActivity.this, Sound.Looser, null);
		}
		enableKeyBoard(false);
		compteur.cancel();
		timerTask.cancel();

		if (tempEcoule)
			showMessage(Constants.MSG.TRY_PLAY_AGAIN_TEMP_ECOULE);
		else
			showMessage(Constants.MSG.TRY_PLAY_AGAIN_FIN);
	}

	/**
	 * Fades the button out over dur ms, then fades it back in, and sets the background to the
	 * colour of element's type when the fade-in starts. The listener is stored in a field that
	 * each call overwrites, so the callback that runs is the one from the latest call; within a
	 * row, every call passes an equivalent listener.
	 */
	private void applyAnimation(final Element element, final Button mContainer,
			final int dur, final int current, final int total,
			OnCompleteAnimListener listener) {
		this.onCompleteAnimListener = listener;

		final AlphaAnimation convertAnim = new AlphaAnimation(1, 0);
		convertAnim.setDuration(dur);
		convertAnim.setInterpolator(this,
				android.R.anim.accelerate_interpolator);
		convertAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				AlphaAnimation restorAnim = new AlphaAnimation(0, 1);
				restorAnim.setDuration(dur);
				restorAnim.setInterpolator(PlayActivity.this,
						android.R.anim.accelerate_interpolator);
				restorAnim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						if (element.getType() == ElementType.NORMAL)
							mContainer
									.setBackgroundResource(R.drawable.bleu);
						else if (element.getType() == ElementType.RED)
							mContainer
									.setBackgroundResource(R.drawable.rouge);
						else if (element.getType() == ElementType.YELLO)
							mContainer
									.setBackgroundResource(R.drawable.jaune);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (current == total) {
							if (onCompleteAnimListener != null)
								onCompleteAnimListener.onCompleteAnimListener();

						}
					}
				});
				mContainer.startAnimation(restorAnim);
			}
		});
		mContainer.startAnimation(convertAnim);
	}

	/**
	 * Saves time as the score of the logged-in user, but only when a connection is available;
	 * without one, just a toast appears.
	 */
	private void saveScore() {

		sendEventGoogleAnalytics(PlayActivity.this, "ScoreCategory",
				"ScoreAction", "SaveScore", Long.valueOf(time));
			
		ProgressTraitment prog = new ProgressTraitment(PlayActivity.this) {
			private int result = -1;

			@Override
			public void onLoadStarted() {
				result = User.saveScore(PlayActivity.this, "" + time,
						HomeActivity.user.getId());
			}

			@Override
			public void onLoadFinished() {
				// A result of 1 from User.saveScore means success and leads to the replay prompt;
				// any other value opens the dialog with retry and cancel buttons.
				if (result == 1) {
					myToast.show(R.string.save_score_success);
					showMessage(Constants.MSG.TRY_PLAY_AGAIN_SIMPLE);
				} else {
					showMessage(Constants.MSG.SAVE_SCORE_ERROR);
				}
			}
		};
		if (NetworkUtils.checKConnectionStatus(PlayActivity.this)) {
			prog.doTraitement(null, null, false);
		} else
			myToast.show(R.string.prob_de_connexion);
	}
	
	/**
	 * Builds the dialog for the given message code; each button leads to a replay, leaving the
	 * screen, saving the score or another dialog, and unknown codes do nothing.
	 */
	private void showMessage(int msg) {
		Dialog dialog = null;
		AlertMessage alert = null;
		switch (msg) {
		case Constants.MSG.TRY_PLAY_AGAIN_TEMP_ECOULE:
			alert = new AlertMessage(PlayActivity.this) {

				@Override
				public void onOk() {
					isShowing = false;
					
					sendEventGoogleAnalytics(PlayActivity.this,
							"TryCategory", "TryAction", "Rejouer",(long) time);
							
					initGame();
				}

				@Override
				public void onCancel() {
					isShowing = false;
					finish();
				}

				@Override
				public void onClose() {

				}
			};
			dialog = alert.showCancelable(
					getString(R.string.perdu_tmp, "" + arrayLettre.second),
					"", getString(R.string.btn_rejouer),
					getString(R.string.btn_annuler), true);
			if (!isShowing) {
				dialog.show();
				isShowing = true;
			}
			break;
		case Constants.MSG.SAVE_SCORE_ERROR:
			alert = new AlertMessage(PlayActivity.this) {

				@Override
				public void onOk() {
					isShowing = false;
					saveScore();
				}

				@Override
				public void onCancel() {
					isShowing = false;
					showMessage(Constants.MSG.TRY_PLAY_AGAIN_SIMPLE);
				}

				@Override
				public void onClose() {

				}
			};
			dialog = alert.showCancelable(
					getString(R.string.save_score_erreur), "",
					getString(R.string.btn_reesayer),
					getString(R.string.btn_annuler), true);
			if (!isShowing) {
				dialog.show();
				isShowing = true;
			}
			break;
		case Constants.MSG.TRY_PLAY_AGAIN_FIN:
			alert = new AlertMessage(PlayActivity.this) {

				@Override
				public void onOk() {
					isShowing = false;
					
					sendEventGoogleAnalytics(PlayActivity.this,
							"TryCategory", "TryAction", "Rejouer",(long) time);
					
					initGame();
				}

				@Override
				public void onCancel() {
					isShowing = false;
					finish();
				}

				@Override
				public void onClose() {

				}
			};
			dialog = alert
					.showCancelable(
							getString(R.string.perdu_fin, ""
									+ arrayLettre.second), "",
							getString(R.string.btn_rejouer),
							getString(R.string.btn_annuler), true);
			if (!isShowing) {
				dialog.show();
				isShowing = true;
			}
			break;
		case Constants.MSG.TRY_PLAY_AGAIN_SIMPLE:
			alert = new AlertMessage(PlayActivity.this) {

				@Override
				public void onOk() {
					isShowing = false;
					
					sendEventGoogleAnalytics(PlayActivity.this,
							"TryCategory", "TryAction", "Rejouer",(long) time);
					
					initGame();
				}

				@Override
				public void onCancel() {
					isShowing = false;
					finish();
				}

				@Override
				public void onClose() {

				}
			};
			dialog = alert.showCancelable(getString(R.string.rejouer_simple),
					"", getString(R.string.btn_rejouer),
					getString(R.string.btn_annuler), true);
			if (!isShowing) {
				dialog.show();
				isShowing = true;
			}
			break;

		// Win dialog: the save button saves the score when logged in, or asks the player to log in
		// first; the other button replays.
		case Constants.MSG.SAVE_SCORE:

			alert = new AlertMessage(PlayActivity.this) {

				@Override
				public void onOk() {
					isShowing = false;
					if (HomeActivity.user_isConnected)
						saveScore();
					else
						showMessage(Constants.MSG.MSG_CONNECT);
				}

				@Override
				public void onCancel() {
					isShowing = false;
					
					sendEventGoogleAnalytics(PlayActivity.this,
							"TryCategory", "TryAction", "Rejouer",(long) time);
					
					initGame();
				}

				@Override
				public void onClose() {

				}
			};
			if (HomeActivity.user_isConnected)
				dialog = alert.showCancelable(
						getString(R.string.gagne_connected), "",
						getString(R.string.btn_sauvegarder),
						getString(R.string.btn_rejouer), true);
			else
				dialog = alert.showCancelable(
						getString(R.string.gagne_disconnected), "",
						getString(R.string.btn_sauvegarder),
						getString(R.string.btn_rejouer), true);
			if (!isShowing) {
				dialog.show();
				isShowing = true;
			}
			break;
		// Login prompt: OK opens the login screen, whose result is handled in onActivityResult.
		case Constants.MSG.MSG_CONNECT:
			alert = new AlertMessage(PlayActivity.this) {

				@Override
				public void onOk() {
					isShowing = false;
					startActivityForResult(new Intent(PlayActivity.this,
							ConnexionActivity.class), Constants.REQUEST_CODE.FROM_PLAY_TO_AUTH);
				}

				@Override
				public void onCancel() {
					isShowing = false;
					showMessage(Constants.MSG.TRY_PLAY_AGAIN_SIMPLE);
				}

				@Override
				public void onClose() {

				}
			};
			dialog = alert.showCancelable(getString(R.string.not_connected),
					"", getString(R.string.btn_conncecter),
					getString(R.string.btn_annuler), true);
			if (!isShowing) {
				dialog.show();
				isShowing = true;
			}
			break;
		
		case Constants.MSG.ERROR_TRY_AGAIN:
			alert = new AlertMessage(PlayActivity.this) {

				@Override
				public void onOk() {
					isShowing = false;
					initGame();
				}

				@Override
				public void onCancel() {
					isShowing = false;
					finish();
				}

				@Override
				public void onClose() {

				}
			};
			dialog = alert.showCancelable(getString(R.string.erreur_reessayer),"", getString(R.string.btn_reesayer),
					getString(R.string.btn_annuler), true);
			if (!isShowing) {
				dialog.show();
				isShowing = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Back from login, SAVE_SCORE saves the score at once and BACK_PRESSED opens the replay
	 * prompt; any other result code opens no dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constants.REQUEST_CODE.FROM_PLAY_TO_AUTH) {
			if (resultCode == Constants.RESULT_CODE.SAVE_SCORE)
				saveScore();
			else if (resultCode == Constants.RESULT_CODE.BACK_PRESSED)
				showMessage(Constants.MSG.TRY_PLAY_AGAIN_SIMPLE);
		}
	}

	/**
	 * Loads a banner into the layout's ad view, using the ad unit id from resources.
	 */
	private void loadMoPubAd() {
		moPubView = (MoPubView) findViewById(R.id.adview);
		moPubView.setAdUnitId(getString(R.string.adunit_id));
		moPubView.loadAd();
	}

	@Override
	protected void onDestroy() {
		// Releases the ad view and stops the countdown, so no tick runs after the activity is
		// gone.
		moPubView.destroy();

		if (compteur != null) {
			compteur.cancel();
			compteur.purge();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		startGoogleAnalytics(PlayActivity.this,
				getString(R.string.com_dalvimex_trouverlemot_ui_PlayActivity));
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopGoogleAnalytics(PlayActivity.this);
	}
	
	/**
	 * Callback for one scored row, run after the row's last cell animation ends.
	 */
	interface OnCompleteAnimListener {
		void onCompleteAnimListener();
	}
}
