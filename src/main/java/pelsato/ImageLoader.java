/*
 * Loads ten help and header images from the /ressources/ classpath folder once and keeps them for
 * lookup by index. The MediaTracker passed on the first call gets the first two images at tracker
 * id 0 and the rest at id 1. Later calls register nothing and only return the count.
 */
package pelsato;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

class ImageLoader 
{
    private static int imageCount = 10;
    private static Image[] images = null;
    private static boolean loaded = false;
    private static String[] imageFiles = {
        "entete.jpg", "session.jpg", "aideConsultation1.gif", 
        "aideConsultation2.gif", "aideConsultation3.gif", "aideConsultation4.gif", 
        "aideConsultation5.gif", "aideInscription1.gif", "aideInscription2.gif", 
        "aideInscription3.gif"
    };
    
    public static int loadImages(MediaTracker tracker)
    {
        if (!loaded) 
        {
            images = new Image[imageCount];
            URL imageURL; 
            imageURL = ImageLoader.class.getResource("/ressources/aideConsultation3.gif");
            Image img = Toolkit.getDefaultToolkit().getImage(imageURL);
            System.out.println("ressource: "+img.toString());
            for(int i = 0; i<imageCount; i++) 
            {
                String imageFileName = imageFiles[i];
                imageURL = ImageLoader.class.getResource("/ressources/"+imageFileName);
                // A missing resource leaves its slot null, so getImage2 returns null for that
                // index.
                if (imageURL != null) 
                {
                    images[i] = Toolkit.getDefaultToolkit().getImage(imageURL);
                    tracker.addImage(images[i], (i < 2) ? 0 : 1);     // HighPriority=0 . NormalPriority=1
                }
            }
            loaded = true;
        }
        return imageCount;
    }
    
    /**
     * Valid ids are 0 to 9, and loadImages must have run first, or images is still null.
     */
    public static Image getImage2(int imageId) 
    {
        return(images[imageId]);
    }
}
