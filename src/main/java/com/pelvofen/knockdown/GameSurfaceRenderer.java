package com.pelvofen.knockdown;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.pelvofen.knockdown.utils.GraphicDepthManager;
import com.pelvofen.knockdown.utils.OpenGLUtils;
import com.pelvofen.knockdown.utils.TextureLoader;
import com.pelvofen.knockdown.utils.TouchData;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This class takes care of all the common initialization. It also draws every thing on screen
 */
public class GameSurfaceRenderer implements GLSurfaceView.Renderer {
    private static final String TAG="GameSurfaceRenderer";
    public static final float MAX_ASPECT_RATIO = 2.1666667f;    // 19.5:9, the widest aspect ratio the scene is
                                                                // extended to along width.
    public static final float MIN_ASPECT_RATIO = 1.5f;          // 3:2, the narrowest aspect ratio the scene is
                                                                // extended to along height.
    public static final float FOCUS_SCENE_ASPECT_RATIO = Game.FOCUS_AREA_SIZE.width / Game.FOCUS_AREA_SIZE.height;
    /**
     * 1000/60 ≈ 16.67 is truncated to 16, so frames are capped at about 62.5 fps.
     */
    private static final int FRAME_PERIOD = 16; // 1000/60
    private static final int MAX_FPS = 60;    // desired fps
    //------------------------------------------------------------------

    private Bundle gameBundle;              // for saving and restoring game state.
    public Context context;
    public Game game;
    private long lastFrameTime;
    //-------------------------------------------------------------------
    private int surfaceWidth = 0;        // render surface dimensions on current device
    private int surfaceHeight = 0;       // render surface dimensions on current device
    private int projectedScreenX = 0;
    private int projectedScreenY = 0;
    /**
     * Matches the focus area until the first surface change, so touches map 1:1 until then.
     */
    private int projectedScreenWidth = (int) Game.FOCUS_AREA_SIZE.width;
    private int projectedScreenHeight = (int) Game.FOCUS_AREA_SIZE.height;
    private float resolutionScale = 1;
    //-------------------------------------------------------------------

    //Element attributes
    public int iPosition;
    /**
     * Locations are valid only for the current GL context and are fetched again in every
     * onSurfaceCreated().
     */
    public int iTexLoc;
    public int iTexCoords;
    public int iAlpha;
    public int iVPMatrix;
    public int iProgId;

    //Matrixes
    public float[] m_fIdentity = new float[16];
    public float[] m_fViewMatrix = new float[16];
    public float[] m_fProjMatrix = new float[16];
    public float[] m_fVPMatrix = new float[16];

    private boolean resumed = false;
    private boolean focused = false;    // focused when screen is ready for user interaction.
    private boolean surface = false;    // surface is active and ready to for drawing.
    private boolean canUpdate = false;    // is the scene ready to be updated.
    private boolean canDraw = false;    // is the scene ready to be drawn.
    /**
     * Starts true, so the first update gets dt = 0.
     */
    private boolean paused = true;

    /**
     * Set in onSurfaceChanged() and consumed in the next update().
     */
    private boolean surfaceChanged = false;

    private int id = -1;

    /**
     * Touches are queued FIFO and processed one per frame, so a burst of events is spread over
     * several frames.
     */
    private ArrayList<TouchData> touchDataList = new ArrayList<TouchData>();
    private boolean isBackButtonPressed = false;

    //-------------------------------------------------------------------
    public GameSurfaceRenderer(Context context){
        this.context=context;
        // context is assigned first because Game's constructor reads renderer.context.
        game = new Game(this);
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated!");
        // set the background clear color to black
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // With GL_LEQUAL, a quad at the same depth as an earlier one still draws over it.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE / ONE_MINUS_SRC_ALPHA blends premultiplied colour. The fragment shader multiplies
        // all four channels by a_alpha to keep that form.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        final String vertexShader =
                "attribute vec4 a_position;" +
                        "attribute vec2 a_texCoords;" +
                        "uniform mat4 u_VPMatrix;" +
                        "varying vec2 v_texCoords;" +
                        "void main()" +
                        "{" +
                        "gl_Position = u_VPMatrix * a_position;" +
                        "v_texCoords = a_texCoords;" +
                        "}";
        final String fragmentShader =
                "precision mediump float;" +
                        "varying vec2 v_texCoords;" +
                        "uniform sampler2D u_texId;" +
                        "uniform float a_alpha;" +
                        "void main()" +
                        "{" +
                        "gl_FragColor = texture2D(u_texId, v_texCoords) * a_alpha;" +
                        "}";

        iProgId = OpenGLUtils.LoadProgram(vertexShader, fragmentShader);
        iPosition = GLES20.glGetAttribLocation(iProgId, "a_position");
        iAlpha = GLES20.glGetUniformLocation(iProgId, "a_alpha");
        iTexCoords = GLES20.glGetAttribLocation(iProgId, "a_texCoords");
        iTexLoc = GLES20.glGetUniformLocation(iProgId, "u_texId");

        iVPMatrix = GLES20.glGetUniformLocation(iProgId, "u_VPMatrix");

        GLES20.glUseProgram(iProgId);

        GLES20.glEnableVertexAttribArray(iPosition);
        GLES20.glEnableVertexAttribArray(iTexCoords);

        // surface must be true before calculateCanRender() so drawing can resume.
        surface = true;
        calculateCanRender();
        // Texture ids from a previous GL context are invalid, so the loader cache is cleared
        // before textures are loaded or refreshed.
        TextureLoader.clear();
        if(game.isStarted()){
            game.refreshTexture();
        } else {
            game.start();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        // The new size is applied during the next update(), so it takes effect only once canUpdate
        // is true.
        surfaceChanged = true;
    }

    public void onResume(){
        resumed = true;
        calculateCanRender();
    }

    public void onStart(){

    }

    /**
     * Only updating needs focus; drawing continues without it.
     */
    public void onWindowFocusChanged(boolean hasFocus){
        focused = hasFocus;
        calculateCanRender();

        //-------Handling Background sound according to window focus gain or lose-------
        if(!hasFocus)
            game.soundManager.reduceBGSoundVolume();
        //------------------------------------------------
    }

    public void onPause(){
        resumed = false;
        calculateCanRender();

        //------Handling Background sound when game is sent to background--------
        game.soundManager.pauseBGSound();
        //----------------------------------------------
    }

    public void onStop(){

    }

    public void onSurfaceDestroyed(){
        surface = false;
        calculateCanRender();
    }

    // Set orthographic projection and it's rectangle bounds.
    private void changeRenderingSurface() {
        // Scene can be fit in two ways: either by scaling with width or with height. Whichever scale we would
        // use, the other scene side should not be scaled less than in first scale.
        Log.d(TAG, "surfaceWidth: " + surfaceWidth + ", surfaceHeight: " + surfaceHeight);
        float screenAspectRatio = (float) surfaceWidth / (float) surfaceHeight;
        // On 1920x1080 the ratio is 1.7778 and the scale is 1080/540 = 2. On 1024x768 the ratio is
        // 1.333 and the scale is 1024/960 = 1.0667.
        float resolutionScale = (screenAspectRatio >= FOCUS_SCENE_ASPECT_RATIO)
                ? ((float) surfaceHeight / Game.FOCUS_AREA_SIZE.height) :
                ((float) surfaceWidth / Game.FOCUS_AREA_SIZE.width);
        this.resolutionScale = resolutionScale;
        Log.d(TAG, "resolutionScale: " + this.resolutionScale);
        // The game size is set first because the camera, viewport and projection below all read
        // it.
        calculateFullSceneRect(screenAspectRatio);
        setCamera();
        // On 2400x1080 the game width is 960 * 1.21875 = 1170, projected 2340 px wide. X = (2400 -
        // 2340) / 2 = 30 px, leaving bars at both sides.
        projectedScreenWidth = (int)(game.getWidth()*resolutionScale);
        projectedScreenX = (int)((surfaceWidth-projectedScreenWidth)/(float)2);
        projectedScreenHeight = (int)(game.getHeight() * resolutionScale);
        projectedScreenY = (int)((surfaceHeight-projectedScreenHeight)/(float)2);
        GLES20.glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
        GLES20.glScissor(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
        // The projection spans scene units from 0 to the game width and height, not pixels.
        Matrix.orthoM(m_fProjMatrix, 0, 0, game.getWidth(), 0, game.getHeight(), 10, 0);
    }

    // Fix focus area(area initially designed to show all contents) either along width or height such that actual
    // area is again proportional to the scene aspect ratio.
    private void calculateFullSceneRect(float screenAspectRatio){
        float extraX=0;
        float extraY=0;
        // Width grows up to MAX_ASPECT_RATIO; beyond that, the viewport leaves side bars.
        if(screenAspectRatio >= FOCUS_SCENE_ASPECT_RATIO){
            float extraXProportion = (screenAspectRatio < MAX_ASPECT_RATIO)?
                    (screenAspectRatio / FOCUS_SCENE_ASPECT_RATIO):
                    (MAX_ASPECT_RATIO / FOCUS_SCENE_ASPECT_RATIO);
            extraX = Game.FOCUS_AREA_SIZE.width * extraXProportion;
            extraY = Game.FOCUS_AREA_SIZE.height;
        } else {
            // On 1024x768 (1.333 < 1.5) the height is clamped: 540 * 1.7778 / 1.5 = 640, with
            // width 960.
            float extraYProportion = (screenAspectRatio > MIN_ASPECT_RATIO)?
                    (FOCUS_SCENE_ASPECT_RATIO / screenAspectRatio):
                    (FOCUS_SCENE_ASPECT_RATIO / MIN_ASPECT_RATIO);
            extraX = Game.FOCUS_AREA_SIZE.width;
            extraY = Game.FOCUS_AREA_SIZE.height * extraYProportion;
        }
        game.setSize(extraX, extraY);
        Log.d(TAG, "game.width: " + game.getWidth() + ", game.height: " + game.getHeight());
    }

    private void setCamera() {
        float eyeX = 0;
        // The eye at y = height with up (0, -1) maps scene y to height - y. This puts the origin
        // at the top-left with y growing down, matching touch coordinates.
        float eyeY = game.getHeight();
        float lookX = 0;
        float lookY = game.getHeight();
        float upX = 0;
        float upY =-1;
        Matrix.setLookAtM(m_fViewMatrix, 0, eyeX, eyeY, 0.0f, lookX, lookY, 5.0f, upX, upY, 0);
    }

    private void calculateCanRender(){
        // Any loss of resume, focus or surface sets paused, so the next update gets dt = 0 and
        // Game shows its pause popup.
        canUpdate = resumed && focused && surface;
        canDraw = resumed && surface;
        if(!canUpdate)
            paused = true;
    }

    public Bundle getBundle(){
        // The bundle is handed out once; later calls return null until setBundle() is called
        // again.
        Bundle bundle =  gameBundle;
        gameBundle = null;
        return bundle;
    }

    public void setBundle(Bundle bundle){
        gameBundle = bundle;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long startTime = System.currentTimeMillis();

        // handle updating the scene, including touch events
        if(canUpdate){
            // After a pause, dt is 0 instead of the whole time spent paused.
            if(paused)
                lastFrameTime = startTime;

            // used to ensure movement part frame rate is independent
            // one second = 1000 milliseconds
            int frameTime = (int) (startTime - lastFrameTime);
            // For example, 16 ms gives dt = 0.016 s.
            float dt = ((float) frameTime / 1000);

            update(dt);

            lastFrameTime = startTime;
            // This is cleared only after update() returns, so Game.update() on this frame still
            // sees isPaused() true.
            paused = false;
        }

        if(canDraw)
            draw();

        // sleep to achieve maximum FPS
        long endTime = System.currentTimeMillis();
        int frameTime = (int) (endTime - startTime);
        // If the frame took 5 ms, the thread sleeps 11 ms. Frames slower than 16 ms do not sleep.
        int sleep = FRAME_PERIOD - frameTime;
        if (sleep > 0) {
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                // do nothing
            }
        }
    }

    private void createFromBundle(){
        gameBundle = null;
    }

    // update the scene by dt (change in time)
    private void update(float dt){
        // A pending bundle is discarded without being applied.
        if(gameBundle != null)
            createFromBundle();

        if(surfaceChanged){
            surfaceChanged = false;
            changeRenderingSurface();
        }


        // process touch data if it isn't yet empty
        if(touchDataList.size() > 0) {
            TouchData touchData = touchDataList.remove(0);
            if (touchData != null) {
                game.setTouchPosition(touchData.touchX, touchData.touchY);
                // The game's touch position is set before detectTouch() so hit tests use this
                // event's coordinates.
                GraphicDepthManager.detectTouch(touchData.action);
            }
        }

        if(isBackButtonPressed){
            isBackButtonPressed = false;
            // Handled before game.update() so screens see the back press in this same frame.
            game.onDeviceBackButtonTapped();
        }

        // update the game scene
        game.update(dt);
    }

    private void draw(){
        // Redraw background color
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GraphicDepthManager.draw(this);
    }


    // ---------------------------------- TOUCH EVENTS HANDLING -----------------------------------------------------

    public void onTouchEvent(MotionEvent event){
        Log.d(TAG, "action code: " + event.getAction());

        // Converts pixels to scene units. With scale 2 and X offset 30, event x 1030 becomes (1030
        // - 30) / 2 = 500.
        float x = ((event.getX()-projectedScreenX)/resolutionScale);
        float y = ((event.getY()-projectedScreenY)/resolutionScale);

        // Ids are assigned in order, starting at 0.
        id++;
        touchDataList.add(new TouchData(event.getAction(), x, y, id));
    }

    public void onBackButtonPressed(){
        isBackButtonPressed = true;
    }
}
