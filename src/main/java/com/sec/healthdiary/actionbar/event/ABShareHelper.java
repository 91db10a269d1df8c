/*
 * Action bar handler that opens the share chooser, sending the app name as subject plus any text
 * and image URI supplied beforehand through the two setters.
 */
package com.sec.healthdiary.actionbar.event;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sec.healthdiary.R;

/*
 * ActionBarEvent on corresponding ActionBar item.
 * Handles start of the share chooser.
 *
 */
public class ABShareHelper implements ActionBarEvent {

    private Activity activity;

    private String text;

    private Uri uriOfBitmap;

    public ABShareHelper( Activity act )
    {
        activity = act;
    }

    public void doAction(){
        final Intent shareIntent = new Intent( android.content.Intent.ACTION_SEND );
        shareIntent.putExtra( android.content.Intent.EXTRA_SUBJECT,
                activity.getResources().getString( R.string.app_name ) );

        if( text != null )
        {
            shareIntent.putExtra( android.content.Intent.EXTRA_TEXT, text );
            if( uriOfBitmap == null )
                shareIntent.setType( "text/plain" );
        }
        if( uriOfBitmap != null )
        {
            shareIntent.setType( "image/*" );
            shareIntent.putExtra( Intent.EXTRA_STREAM, uriOfBitmap );
        }
        activity.startActivity( Intent.createChooser( shareIntent,
                activity.getResources().getString( R.string.ab_opm_share ) ) );
    }

    /**
     * Values stay on the helper, so later doAction calls reuse them until they are replaced.
     */
    public void setText( String text )
    {
        this.text = text;
    }

    public void setUri( Uri uriOfBitmap )
    {
        this.uriOfBitmap = uriOfBitmap;
    }

}
