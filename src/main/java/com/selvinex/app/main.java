/*
 * Shows images downloaded over HTTP for a chosen area, as one still frame or a looping set of
 * five, with an ad view above them. onCreate restores the area, image type and animation flag from
 * the private preferences store "sat24com_instelling" and calls laadbeelden. laadbeelden starts a
 * background thread that calls downloadimage once per frame; each call appends a decoded frame to
 * the shared animatieloop, which is then posted through iHandler to the main thread and started as
 * the image view's background. The context menu sets country and region, and the options menu
 * toggles animation and image type; each change is saved to preferences and followed by a new
 * laadbeelden. A failed fetch clears connectieok, so the rest of that load's downloadimage calls
 * return at once.
 */
package com.selvinex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import java.io.InputStream;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class main extends Activity {
	/**
	 * country and region become the last two path segments of the image URL and are saved under
	 * the keys "country" and "region".
	 */
	private String country ;
	/**
	 * Either "satir" or "satvis"; it is the first URL path segment and decides the title of
	 * options item 3.
	 */
	private String irofvis ;
	private String region ;
	/**
	 * True loads five frames, false loads one; saved under "animated".
	 */
	private Boolean animated ;
	
	/**
	 * Replaced at the start of each load, before downloadimage appends frames to it, so frames
	 * from an earlier load are not kept.
	 */
	private AnimationDrawable animatieloop;
	/**
	 * Created in onCreate on the main thread, before the first load; the loader thread and
	 * showMessageDialog use it to run view and dialog work there.
	 */
	private Handler iHandler;
	ImageView imView;
	Bitmap bmImg ;
	/**
	 * Last measured usable image size, saved to preferences; downloadimage falls back to it while
	 * the view is not yet measured, and 0 means no size was ever stored.
	 */
	int viewWidth = 0;
	int viewHeight=0;
	int increment;
	ProgressDialog dialog ;
	AlertDialog messageDialog;
	
	private static final int MENU_ITEM = Menu.FIRST + 0;
	
	
	/**
	 * Set by CheckFirstTimeStart on the very first start, so that the first finished load opens
	 * the area menu once.
	 */
	boolean eerstekeer = false;
    /**
     * Cleared when a fetch fails, which makes further downloadimage calls in the same load do
     * nothing; the load sets it back to true after its frame loop.
     */
    boolean connectieok=true;
	
    // progressdialog handler
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((ProgressDialog) msg.obj).incrementProgressBy(1);
		}
	};    

	
	
	/**
	 * Sets defaults and then overwrites them from preferences with the same defaults, so a first
	 * start shows "eu" in "europa" with "satvis", static.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        
        AdView adView = findViewById(R.id.ad);
        
        adView.requestFreshAd();
        iHandler= new Handler();
        
        animatieloop= new AnimationDrawable();
        country = "eu";
        region="europa";
        irofvis = "satvis";
        animated = false;
        
        
        // Restore preferences
        SharedPreferences settings = getSharedPreferences("sat24com_instelling", MODE_PRIVATE);
        // Written by downloadimage whenever the measured size changes.
        viewWidth = settings.getInt("viewWidth", 0);
        viewHeight = settings.getInt("viewHeight", 0);
        country = settings.getString("country", "eu");
        region= settings.getString("region", "europa");
        irofvis = settings.getString("irofvis", "satvis");
        animated = settings.getBoolean("animated", false);
        
        
        laadbeelden();
       
        
	}

	/**
	 * Each call shows a fresh progress dialog and starts its own loader thread; the dialog steps
	 * once after the first-start check and once per frame, e.g. 1 + 5 = 6 steps when animated.
	 */
	public void laadbeelden(){
		AdView adView = findViewById(R.id.ad);
        adView.requestFreshAd();

        // -- set up progressdialog
        increment=0;
		// The field is replaced on each load; laaddialoog keeps this load's dialog for the thread
		// even if a later load overwrites the field.
		dialog= new ProgressDialog(this);
		// progressdialog
		dialog.setCancelable(true);
		dialog.setMessage(getResources().getString(R.string.loading)) ;
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setProgress(0);
		// The maximum is the number of frames the loop below downloads, plus the step before it.
		if (animated)
		    dialog.setMax(6);
		else
		    dialog.setMax(2);
		dialog.show();
		final ProgressDialog laaddialoog = dialog;
		
		Thread background = new Thread(new Runnable() {
			public void run() {
				// One load at a time: a load started during another waits for it, so each fills and
				// shows only its own frames.
				synchronized (main.class) {
				try {
					int teller;
					
			        // Runs on the loader thread; it only posts its welcome dialog through
			        // iHandler.
			        CheckFirstTimeStart();
					
					progressHandler.sendMessage(progressHandler.obtainMessage(0, laaddialoog));
				    ImageView imgViewAnim = findViewById(R.id.imviewSAT);
			        
				    imgViewAnim.clearAnimation();
					
                    // Must come before the frame loop because downloadimage appends to this field.
                    animatieloop= new AnimationDrawable();
                    
					// default alleen huidige plaatje; bij animeren vijf plaatjes
                    teller=0;
                    // Starting at -8 and stepping by 2 gives offsets from the oldest frame up to
                    // the current one at 0.
                    if (animated)
                        teller=-8;
					
                    // Five frames when animated (teller -8, -6, -4, -2, 0) and one when static
                    // (teller 0), each followed by a step of the progress bar.
                    while (teller<=0) {
        				    downloadimage(country, teller, irofvis, animated);  
        				    teller = teller + 2;  
        				    
        					progressHandler.sendMessage(progressHandler.obtainMessage(0, laaddialoog));
                    }

				    // Reset after the loop, so a failure in this load does not block the next one.
				    connectieok = true;

				    // Not one-shot, so the frames repeat; each frame's duration was set in
				    // downloadimage.
				    animatieloop.setVisible (true, true); 
				    animatieloop.setOneShot(false); 
				    // Held in a final local so the posted code starts this load's drawable even if
				    // another load has already replaced the field.
				    final AnimationDrawable beelden = animatieloop;
				    
				    iHandler.post( new Runnable() {
           					public void run() { 
           						ImageView imgViewAnim = findViewById(R.id.imviewSAT);
           						
           						imgViewAnim.setBackgroundDrawable(beelden);
           						beelden.start();
           						// Only on the first start: the area menu opens once the first
           						// images are shown, then the flag is cleared.
           						if (eerstekeer) {
           						    openContextMenu(imgViewAnim);
           						    eerstekeer = false;
           						}
           					}
				    }); 
				    
				    
					laaddialoog.dismiss();

					
				} catch (Exception e) {
					// The dialog is dismissed here too, so a failed load does not leave it on
					// screen.
					e.printStackTrace();
					laaddialoog.dismiss();
				}
				}
			}
		});
		background.start();
	}
	
	
	
	
	/**
	 * Builds a request from image type, region, country, frame offset and the usable view size,
	 * fetches it, and adds the decoded image to animatieloop.
	 */
	public void downloadimage (String country, int teller, String irofvis, Boolean animated){
        if (connectieok) {
	        try {
	            InputStream plaatje = null;
	            DefaultHttpClient httpClient = null;
	            int intBreedte;
	            int intHoogte;
	    		ImageView imageView = findViewById(R.id.imviewSAT);
        
	    		
	    		
	    		AdView adView = findViewById(R.id.ad);
	    		
	    		// Registering the image view lets a long press on it open the area menu from
	    		// onCreateContextMenu.
	    		registerForContextMenu(imageView);
	    		// The ad's height is taken off the image view's height so the requested image fits
	    		// the space the ad does not cover.
	    		int hoogtead = adView.getHeight();
	    		
	    		
	    		intBreedte = imageView.getMeasuredWidth();
	    		intHoogte = imageView.getMeasuredHeight() - hoogtead;
	    		 
	    		 // An unmeasured view reports width 0: with nothing stored (both sizes 0) it asks
	    		 // for 200 by 200, otherwise it reuses the stored size, e.g. 480 by 752.
	    		 if (intBreedte == 0) {
	    			 if (viewWidth == intBreedte && intHoogte == viewHeight) {
	    				 intBreedte=200;
	    				 intHoogte=200;
	    			 } else {
	    				 intBreedte = viewWidth;
	    				 intHoogte = viewHeight;
	    			 }
	    		 }
	    		 else {
	    	        // Store the new view size
	    	        if ((intBreedte != viewWidth) || (intHoogte) != viewHeight) {
	    		        // Example: a measured view of 480 by 800 with a 48 high ad gives 480 by
	    		        // 752, which is stored if it differs from the saved size.
	    		        SharedPreferences settings = getSharedPreferences("sat24com_instelling", MODE_PRIVATE);
	    		        SharedPreferences.Editor editor = settings.edit();

	    		        editor.putInt("viewWidth", intBreedte);
	    		        editor.putInt("viewHeight", intHoogte);
	    	            editor.commit();
	        
	    			 }
	    		 }
	    		 
	    		 String fileUrl="";
	    		 
	    		 
	    		 try {
	    		     // With "satvis", "europa", "eu", offset -8 and 480 by 752, the path ends in
	    		     // /Image/satvis/europa/eu?teller=-8&w=480&h=752.
	    		     fileUrl  = "http://app.weatherimages.example/Image/" + irofvis +"/" + region + "/" + country + "?teller=" + teller + "&w=" + intBreedte + "&h=" +intHoogte;
	    		 } catch (Exception e) {
	    		     e.printStackTrace();
	    		 }

	    		 try {
	    		     httpClient = new DefaultHttpClient();
		           	 HttpGet request = new HttpGet(fileUrl);
		           	 HttpResponse response=null;
	
				    	try {
				    		// A failed request is only printed here; response stays null, so
				    		// reading the entity below throws and that catch shows the message.
				    		response = httpClient.execute(request);
						} catch (Exception e) {
			   	            e.printStackTrace();
						}
		           	 
				    	try {       	    
				    	     plaatje =  response.getEntity().getContent();
		    	        } catch (Exception e) {
		    	            // laat popup met melding zien
		    	            showMessageDialog(getResources().getString(R.string.problemInternet));
		    	            // Clearing the flag makes the remaining frames of this load return
		    	            // early, so the message appears once per load.
		    	            connectieok=false;
		    	            e.printStackTrace();
		    	        }

	    		 } catch (Exception e) {
	 	            // laat popup met melding zien
		             showMessageDialog(getResources().getString(R.string.problemInternet));
		             connectieok=false;
	 	             e.printStackTrace();	
	    		 }
	    		 
	    		 
		   	 
	    		 try {
	                 // Undecodable data yields a null drawable, which is skipped, leaving fewer
	                 // frames in the loop.
	                 if (connectieok) {
		   				 if (animated) {
								Drawable beeld = Drawable.createFromStream(plaatje, "bron");		   			
								if (beeld!=null){	    				
									// The current frame (offset 0) stays 3000 ms and older ones
									// 1000 ms each, so five frames make one 7000 ms cycle.
									if (teller==0)
									    animatieloop.addFrame(beeld,3000);
									else	
										animatieloop.addFrame(beeld,1000);
								}
			   			 } else {
				   			 	// animeert niet
								Drawable beeld = Drawable.createFromStream(plaatje, "bron");					
								if (beeld!=null){				    				
									// A still image is a single frame of 3000 ms in the same
									// looping drawable.
									animatieloop.addFrame(beeld,3000);
								}
			   			 }
	                 }
	      		 } catch (Exception e) {
	      		     e.printStackTrace();
	      		 }
	    		 // Shuts down the client's connections, since a new client is made for every
	    		 // frame.
	    		 httpClient.getConnectionManager().shutdown();
	
	        } catch (Exception e) {
	            // laat popup met melding zien
	            showMessageDialog(getResources().getString(R.string.problemInternet));
	        }
        } // if connectieok
	}

	

	/**
	 * Item ids 1 to 5 are the cases handled in onOptionsItemSelected; clearing first keeps the
	 * items from being added twice.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.clear();

		// Create and add new menu items.
		menu.add(0, 1, 0, R.string.area);
		menu.add(0, 2, 0, R.string.animateimage);
		if ("satir".equals(irofvis))
		    menu.add(0, 3, 0, R.string.visual);
		else
			menu.add(0, 3, 0, R.string.infrared);
		menu.add(0, 4, 0, R.string.language);
		menu.add(0, 5, 0, R.string.about);
		return(true);
	}

	/**
	 * Builds the area menu from the context_menu resource; its item ids are the submenu ids
	 * handled in onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater =getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);

	}

	/**
	 * Maps each area item to a country code and the region "europa" or "afrika"; an unknown id
	 * changes nothing and starts no reload, but true is returned in every case.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		SharedPreferences settings = getSharedPreferences("sat24com_instelling", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		
		boolean gevonden = true; 
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.submenu_fulleu:
	        country = "eu";region="europa";
		    break;
		case R.id.submenu_alpes:
			 country = "alps";region="europa";
			    break;
		case R.id.submenu_baltic:
			 country = "bc";region="europa";
			    break;
		case R.id.submenu_balcan:
			 country = "ba";region="europa";
			    break;
		case R.id.submenu_benelux:
			 country = "nl";region="europa" ;
			    break;
		case R.id.submenu_france:
			 country = "fr";region="europa";
			    break;
		case R.id.submenu_germany:
			 country = "de";region="europa";
			    break;
		case R.id.submenu_greatbrittain:
			 country = "gb";region="europa";
			    break;
		case R.id.submenu_greece:
			 country = "gr";region="europa";
			    break;
		case R.id.submenu_hungary:
			 country = "hu";region="europa";
			    break;
		case R.id.submenu_italy:
			 country = "it";region="europa";
			    break;
		case R.id.submenu_poland:
			 country = "pl";region="europa";
			    break;
		case R.id.submenu_russia:
			 country = "ru";region="europa";
			    break;
		case R.id.submenu_scandinavia:
			 country = "scan";region="europa";
			    break;
		case R.id.submenu_seeurope:
			 country = "se";region="europa";
			    break;
		case R.id.submenu_spainportugal:
			 country = "sp";region="europa";
			    break;
		case R.id.submenu_turkey:
			 country = "tu";region="europa";
			    break;
		case R.id.submenu_fullaf:
		     country = "af";region="afrika";
		        break;
		case R.id.submenu_algeria:
			 country = "dz";region="afrika";
			    break;
		case R.id.submenu_cameroon:
			 country = "cm";region="afrika";
			    break;
		case R.id.submenu_canaryislands:
			 country = "ce";region="afrika";
			    break;
		case R.id.submenu_centralafrica:
			 country = "ng";region="afrika";
			    break;
		case R.id.submenu_chad:
			 country = "td";region="afrika";
			    break;
		case R.id.submenu_congo:
			 country = "cg";region="afrika";
			    break;
		case R.id.submenu_egypt:
			 country = "eg";region="afrika";
			    break;
		case R.id.submenu_ethiopia:
			 country = "et";region="afrika";
			    break;
		case R.id.submenu_israel:
			 country = "is";region="afrika";
			    break;
		case R.id.submenu_libya:
			 country = "ly";region="afrika";
			    break;
		case R.id.submenu_madagascar:
			 country = "mg" ;region="afrika";
			    break;
		case R.id.submenu_morocco:
			 country = "mo";region="afrika";
			    break;
		case R.id.submenu_namibia:
			 country = "bw";region="afrika";
			    break;
		case R.id.submenu_saudiarabia:
			 country = "sa";region="afrika";
			    break;
		case R.id.submenu_somalia:
			 country = "so";region="afrika";
			    break;
		case R.id.submenu_southafrica:
			 country = "za";region="afrika";
			    break;
		case R.id.submenu_sudan:
			 country = "sd";region="afrika";
			    break;
		case R.id.submenu_tanzania:
			 country = "tz";region="afrika";
			    break;
		case R.id.submenu_tunesia:
			 country = "tn";region="afrika";
			    break;
		case R.id.submenu_westafrica:
			 country = "wa";region="afrika";
			    break;
		case R.id.submenu_zambia:
			 country = "zm";region="afrika";
			    break;
		default:
			gevonden=false;
			break;
		}
		// Saving before reloading means a restart restores the chosen area.
		if (gevonden) {
		    // geef code terug naar progroam (zodat deze daar onthouden wordt)
		    editor.putString("country", country);
		    editor.putString("region", region);
		    editor.commit();
		    laadbeelden();
		}
		return true;
	}
	/**
	 * Called when a menu item is selected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Cases 1 to 5 match the items added in onCreateOptionsMenu; any other id returns false.
		super.onOptionsItemSelected(item);

		ImageView imgView = findViewById(R.id.imviewSAT);
		SharedPreferences settings = getSharedPreferences("sat24com_instelling", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		// Handle item selection
		switch (item.getItemId()) {
		// Item 1 opens the same area menu as a long press on the image.
		case 1:
			openContextMenu(imgView);
			return true;
		case 2:
			// Animated or not
			if (animated) 
				animated=false;
			else 
				animated=true;
			// Called after the toggle, so the title offers the opposite of the new state; the new
			// value is saved before reloading.
			zetanimatieofstatisch(item);
            editor.putBoolean("animated", animated);
            editor.commit();
            laadbeelden();
			return true;
		case 3:
			// The title here is set from the value before the toggle; onPrepareOptionsMenu sets it
			// again before the menu is next shown.
			zetirofvis(item);
			if ("satir".equals(irofvis))
				irofvis="satvis";
			else
				irofvis="satir";
            editor.putString("irofvis", irofvis);
            editor.commit();
            laadbeelden();
			return true;
		case 4:
			 // Item 4 ends the activity through laadtaalmenu and terminate.
			 laadtaalmenu();
			  return true;
		case 5:
			 laadabout();
			  return true;
		}
		
		return false;
	}

	/**
	 * The title names the type not being shown: "satir" gives the visual title, anything else the
	 * infrared one.
	 */
	public void zetirofvis (MenuItem item) {
		if ("satir".equals(irofvis))
			item.setTitle(R.string.visual);
		else
			item.setTitle(R.string.infrared);
	}
	
	
	/**
	 * The title names the action, not the state: animated gives the static-image title, otherwise
	 * the animate title; the assignments leave animated as it was.
	 */
	public void zetanimatieofstatisch (MenuItem item ) {
		if (animated) {
			item.setTitle(R.string.staticimage);
		    animated= true;	
		} else {
			item.setTitle(R.string.animateimage);
			animated= false;			
		}

	}
	
	/**
	 * Runs before each display of the options menu, so items 2 and 3 match the current flags.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		zetirofvis (menu.findItem(3));
		zetanimatieofstatisch (menu.findItem(2));
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Puts the current year in place of %year% in the about text and shows it in the message
	 * dialog.
	 */
	public void laadabout(){
	    final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        
        String msg = getResources().getString(R.string.messageabout).replace("%year%", Integer.toString(year));
        
        showMessageDialog(msg);
	}
	
	public void bepaaltaal () {
		
	}
	
	/**
	 * Finishes the activity through terminate.
	 */
	public void laadtaalmenu() {
		this.terminate();
	}

	public void terminate() {
		finish();
	}

	/**
	 * The preference "eerstekeer" is true once the app has started, while the field of the same
	 * name is true only during the first start, until the first load opens the area menu.
	 */
	void CheckFirstTimeStart() {
	    // Checks if app is started for the first time. If so, the user is promted to read the message displayed by the showMessageDialog method.
	    SharedPreferences Pref = getSharedPreferences("sat24com_instelling", MODE_PRIVATE);
	    boolean hasBeenStarted = Pref.getBoolean("eerstekeer", false);	    
	    
	    if (!hasBeenStarted) {
	        eerstekeer = true;
	        String msg = getResources().getString(R.string.messagewelcome);
	        showMessageDialog (msg);
	        
	        SharedPreferences.Editor editor = Pref.edit();
	        editor.putBoolean("eerstekeer", true);
	        editor.commit();
	    }
	}
	
	/**
	 * Posts all view work to iHandler, so callers on the loader thread can use it; each call
	 * builds a new dialog from the popupbericht layout and replaces messageDialog.
	 */
	void showMessageDialog(String message) {
        iHandler.post( new Runnable() {
            public void run() {     
                LayoutInflater inflater =(LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
              View layout = inflater.inflate(R.layout.popupbericht,findViewById(R.id.layout_root));

                  TextView text = layout.findViewById(R.id.textField);
                  text.setText(message);
          

                  AlertDialog.Builder builder = new AlertDialog.Builder(main.this);
                  builder.setView(layout);
                  builder.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                          dialog.cancel();
                          // Closing the message also closes the options menu, which about (item 5)
                          // is opened from.
                          closeOptionsMenu();
                      }
                  });
                  messageDialog = builder.create();

                  WindowManager.LayoutParams lp = messageDialog.getWindow().getAttributes();
                  messageDialog.getWindow().setAttributes(lp);
                  // Without dimming, the images stay fully visible behind the message.
                  messageDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
           
                  
                  messageDialog.show();
            }
        });  
	}
}
