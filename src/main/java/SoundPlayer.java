/*
 * Plays MIDI resources /sounds/<track>.mid and keeps one current player. playTrack closes the
 * previous player before opening the next, and stop and close act on whichever track is current.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer
{
	/**
	 * When false, playTrack returns at once.
	 */
	static boolean soundEnabled = true;
	   /**
	    * 20 marks that no track has played yet; track numbers index players, so only 0 and 1 fit.
	    */
	   int currentTrack = 20;
	   Player[] players = new Player[2];

	   public void stop()
	   {
	      try
	      {
			  players[currentTrack].stop();
	      }
	      catch (Exception e)
	      {  
	      		e.printStackTrace();
	      } 
	   }

	   public void close()
	   {
	      try
	      {
			  players[currentTrack].close();
	      }
	      catch (Exception e)
	      {
	      		e.printStackTrace();
	      }
	   }
   

   void playTrack(int track)
   {
	  if(!soundEnabled)
	  	return;
      // Load or playback failures are ignored silently.
      try
      {
         if (currentTrack != 20 && players[currentTrack] != null)
         {
            players[currentTrack].close();
            players[currentTrack] = null;
         }
         
         currentTrack = track;
         InputStream isSnd = this.getClass().getResourceAsStream("/sounds/"+track+".mid");
         players[track] = Manager.createPlayer(isSnd,"audio/midi");
         players[track].prefetch();
         // Track 1 loops without end; other tracks play once.
         if(track == 1)
         	players[track].setLoopCount(-1);
         else
         	players[track].setLoopCount( 1);
         players[track].start();
      }
      catch (IOException ioe)
      {
      }
      catch (MediaException me)
      {
      }
      catch (Exception e)
      {
      }
   }

}
