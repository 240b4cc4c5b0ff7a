/*
 * Draws an animated winter scene in four layers: a sky pair and mountain with back snow on a
 * background batch, then three rows of Pine trees, each on its own batch and camera, and a front
 * snow effect on top. create() builds cameras, then viewports that wrap them, then batches,
 * textures, trees and the two particle effects that read the sky sprite's bounds, so that order is
 * required. Each render() first applies any pending texture, wind, emission or cloud changes
 * through CheckTexture, then advances the effects and draws back to front. setPixelOffset shifts
 * each camera by a different fraction of one offset to give parallax, and resize recentres all
 * four.
 */
package com.brarenex.wintersnowfall;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MyGdxGame extends ApplicationAdapter {

    public static final String BASE64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    public static final String ITEM_SKU = "com.brarenex.wintersnowfall.unlock";

    public static final String PATH_SETTING = "Setting/";
    public static final String PATH_RESOURCES = "Resources/";

    /**
     * Preference keys and their file name; nothing in this class reads them.
     */
    public static final String KEY_PREFS_SKY_ID = "sky";
    public static final String KEY_PREFS_MOUNTAIN_ID = "moutain";
    public static final String KEY_PREFS_SNOW_ID = "snow";
    public static final String KEY_PREFS_CLOUD = "cloud";
    public static final String KEY_PREFS_SNOW_DIRECTION = "snow_direction";
    public static final String KEY_PREFS_SNOW_QUANTITY = "snow_quantity";
    public static final String KEY_PREFS_SNOW_ENABLE = "snow_enable";
    public static final String KEY_PREFS_BLINK_ENABLE = "blink_enable";
    public static final String KEY_PREFS_LIGHTS_ENABLE = "lights_enable";
    public static final String KEY_PREFS_TREE_SPEED = "tree_speed";
    public static final String KEY_PREFS_UNLOCK = "unlockProVersion";
    public static final String SHARED_PREFS_NAME = "preferences";

    /**
     * Parallax divisors: a camera moves by offset times its constant divided by
     * CAMERA_LIGHT_PARALLAX, so 3/7, 5/7 and 7/7 of the offset for camera1, camera2 and camera3,
     * and 1/7 for the background camera.
     */
    private static final float CAMERA_LIGHT_PARALLAX = 7.0f;
    private static final float CAMERA_MID_PARALLAX = 5.0f;
    private static final float CAMERA_HEAVY_PARALLAX = 3.0f;
    /**
     * Last offset passed to setPixelOffset.
     */
    float _pixelOffset = 0;

    /**
     * One camera, viewport and batch per depth layer; the background set draws sky, mountain and
     * back snow, sets 1 to 3 draw successively larger or nearer rows of trees.
     */
    private Camera camera1;
    private Camera camera2;
    private Camera camera3;
    private Camera cameraBg;

    PolygonSpriteBatch batch1;
    PolygonSpriteBatch batch2;
    PolygonSpriteBatch batch3;

    SpriteBatch batchBg;

    private Viewport viewport1;
    private Viewport viewport2;
    private Viewport viewport3;
    private Viewport viewportBg;

    Texture textureSky, textureMountain, textureSnow;

    Pine pine1, pine2, pine3, pine4, pine5, pine6,
            pine7, pine8, pine9, pine10, pine11, pine12, pine13, pine14, pine15, pine16, pine17;

    Sprite spriteSky, spriteSky2, spriteMountain, spriteSnow;

    ParticleEffect snowEffect; // gdx - particle

    ParticleEffect snowEffect2; // gdx - particle

    /**
     * Each current value is compared every frame with its ...Update twin, and the emitters are
     * reconfigured only when the two differ.
     */
    float snowDirection, snowDirectionUpdate;

    float snowQuantity = 1, snowQuantityUpdate;

    boolean snowEnable = true;

    boolean isBlink, isLights;

    /**
     * Current and requested texture paths; CheckTexture reloads a texture when its requested path
     * is non-null and differs from the current one.
     */
    String pathTextureSky, pathTextureMountain, pathTextureSnow;
    String pathTextureSkyNew, pathTextureMountainNew, pathTextureSnowNew;

    /**
     * Hex colour parsed by Color.valueOf for every tree draw call.
     */
    String colorTree = "FFFFFF";

    int treeSpeed;

    float cloudDirection, cloudSpeed;

    // Logic Render variable

    float GAME_WORlD_WIDTH = 1080;
    float GAME_WORlD_HEIGHT = 1920;

    float SpeedSky = 100;

    float deepLayer1 = -50;
    float deepLayer2 = -100;
    
    /**
     * Equals 1.0, so the tree scales below are 0.7 and 1.
     */
    float scale = 1920f / 1920;

    @Override
    public void create() {
        // Cameras must exist before CreateViewport wraps them, and CreateBackground must run
        // before CreateParticleSnow, which reads spriteSky's position and height.
        CreateCamera();
        // Height is passed as the width argument, so each viewport's world is 1920 units wide and
        // 1080 tall.
        CreateViewport(GAME_WORlD_HEIGHT, GAME_WORlD_WIDTH);
        CreateBatch();
        CreateBackground();
        CreatePine();
        CreateParticleSnow();
    }

    private void CreateBackground() {

        pathTextureSky = PATH_RESOURCES + "Sky/bg_sky_01.jpg";

        textureSky = new Texture(pathTextureSky);

        // Repeat wrapping on both axes; the same texture is shared by both sky sprites.
        textureSky.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

        spriteSky = new Sprite(textureSky);

        // Second sky sprite built from the first so both share texture and size; the cloud scroll
        // places them edge to edge.
        spriteSky2 = new Sprite(spriteSky);

        pathTextureMountain = PATH_RESOURCES + "Mountain/bg_mountain_01.png";

        textureMountain = new Texture(pathTextureMountain);

        spriteMountain = new Sprite(textureMountain);

        pathTextureSnow = PATH_RESOURCES + "Snow/snow_01.png";

        textureSnow = new Texture(pathTextureSnow);

        spriteSnow = new Sprite(textureSnow);
    }

    private void CreateCamera() {
        camera1 = new OrthographicCamera();
        camera2 = new OrthographicCamera();
        camera3 = new OrthographicCamera();
        cameraBg = new OrthographicCamera();
    }

    private void CreateBatch() {
        batch1 = new PolygonSpriteBatch();
        batch2 = new PolygonSpriteBatch();
        batch3 = new PolygonSpriteBatch();
        batchBg = new SpriteBatch();
    }

    private void CreateViewport(float width, float height) {
        viewport1 = new FillViewport(width, height, camera1);
        viewport1.apply();
        viewport2 = new FillViewport(width, height, camera2);
        viewport2.apply();
        viewport3 = new FillViewport(width, height, camera3);
        viewport3.apply();
        viewportBg = new FillViewport(width, height, cameraBg);
        viewportBg.apply();
    }

    private void CreateParticleSnow() {
        // Screen size in pixels; both orientation branches below place the emitter the same way.
        final float width = Gdx.graphics.getWidth();
        final float height = Gdx.graphics.getHeight();
        snowEffect = new ParticleEffect();
        snowEffect.load(Gdx.files.internal("snow_effect"),
                Gdx.files.internal(""));

        if (width < height) {
            // Emitter starts at x 0 and at the top edge of the sky sprite, which is its height
            // since the sprite sits at the origin.
            snowEffect.getEmitters().first().setPosition(0,
                    spriteSky.getY() + spriteSky.getHeight());

        } else {
            snowEffect.getEmitters().first().setPosition(0,
                    spriteSky.getY() + spriteSky.getHeight());

        }
        // Each effect is started once here; later changes call reset() instead.
        snowEffect.start();

        snowEffect2 = new ParticleEffect();
        snowEffect2.load(Gdx.files.internal("snow_effect_bg"),
                Gdx.files.internal(""));

        if (width < height) {
            snowEffect2.getEmitters().first().setPosition(0,
                    spriteSky.getY() + spriteSky.getHeight());
        } else {
            snowEffect2.getEmitters().first().setPosition(0,
                    spriteSky.getY() + spriteSky.getHeight());

        }

        snowEffect2.start();
    }

    private void CreatePine() {

        // Only the first four trees load from a folder; every later tree takes one of these four
        // as its first argument, followed by a scale, an x position as a fraction of
        // GAME_WORlD_HEIGHT and a further number.
        pine1 = new Pine("Animation/json_tree_1/", 0, "dungdua", true, 0.7f*scale,
                GAME_WORlD_HEIGHT * 2 / 6, 50);
        pine2 = new Pine("Animation/json_tree_2/", 0, "dungdua", true, 0.7f*scale,
                GAME_WORlD_HEIGHT * 1 / 6, 0);
        pine3 = new Pine("Animation/json_tree_3/", 0, "dungdua", true, 0.7f*scale,
                GAME_WORlD_HEIGHT * 23 / 24, 150);
        pine4 = new Pine("Animation/json_tree_4/", 0, "dungdua", true, 0.7f*scale,
                GAME_WORlD_HEIGHT * 13 / 24, 0);

        pine5 = new Pine(pine1, 0.7f*scale, GAME_WORlD_HEIGHT * 19 / 24, 100);
        pine16 = new Pine(pine3, 0.7f*scale, GAME_WORlD_HEIGHT * 5 / 12, 0);
        pine17 = new Pine(pine4, 0.7f*scale, GAME_WORlD_HEIGHT * 1 / 24, -50);
        pine6 = new Pine(pine3, 0.7f*scale, GAME_WORlD_HEIGHT * 3 / 12, 0);
        pine7 = new Pine(pine2, 0.7f*scale, GAME_WORlD_HEIGHT * 3 / 6, -50);
        pine8 = new Pine(pine1, 0.7f*scale, GAME_WORlD_HEIGHT * 9 / 12, 0);
        pine9 = new Pine(pine4, 0.7f*scale, GAME_WORlD_HEIGHT * 21 / 24, -50);
        pine15 = new Pine(pine2, 0.7f*scale, GAME_WORlD_HEIGHT * 12 / 12, -50);
        // Trees 10 to 14 use full scale and are drawn last, by batch3, whose camera follows the
        // offset most.
        pine10 = new Pine(pine4, scale*1 , GAME_WORlD_HEIGHT * 1 /24,
                -120);
        pine11 = new Pine(pine1, scale*1, GAME_WORlD_HEIGHT * 5 / 12, -180);
        pine12 = new Pine(pine3, scale*1, GAME_WORlD_HEIGHT * 15 / 24, -100);
        pine13 = new Pine(pine2, scale*1, GAME_WORlD_HEIGHT * 11 / 12, -280);
        pine14 = new Pine(pine4, scale*1, GAME_WORlD_HEIGHT * 14 / 12,
                -120);

    }

    /**
     * Scrolls the two sky sprites as a seamless pair; nothing moves unless both cloudSpeed and
     * cloudDirection are non-zero.
     */
    private void ConfigSpeedAndDirectionOfClound() {

        if (cloudSpeed != 0 && cloudDirection != 0) {

            // Speed is 20 units per second per unit of cloudSpeed in either sign, e.g. cloudSpeed
            // -3 gives 60.
            SpeedSky = Math.abs(cloudSpeed) * 10 * 2;

            if (cloudDirection < 0) {

                // Wraparound: a sprite that has moved a full width off the left edge jumps to x
                // equal to its width; with width 1920, x -1920 becomes 1920 and the other sprite
                // becomes the leftmost.
                if (spriteSky.getX() <= -spriteSky.getWidth()) {

                    spriteSky.setPosition(spriteSky.getWidth(), spriteSky.getY());

                } else if (spriteSky2.getX() <= -spriteSky2.getWidth()) {

                    spriteSky2.setPosition(spriteSky2.getWidth(), spriteSky2.getY());
                }

                // Only the leftmost sprite is moved by time; the other is then snapped to its
                // right edge, so no gap opens from rounding.
                if (spriteSky.getX() <= spriteSky2.getX()) {

                    spriteSky.setPosition(spriteSky.getX() - Gdx.graphics.getDeltaTime() * SpeedSky, spriteSky.getY());
                    spriteSky2.setPosition(spriteSky.getX() + spriteSky.getWidth(), spriteSky.getY());

                } else {

                    spriteSky2.setPosition(spriteSky2.getX() - Gdx.graphics.getDeltaTime() * SpeedSky, spriteSky2.getY());
                    spriteSky.setPosition(spriteSky2.getX() + spriteSky2.getWidth(), spriteSky2.getY());

                }

            } else {

                // Mirror case for rightward motion: a sprite past x equal to its width jumps to
                // minus its width, and the rightmost sprite leads.
                if (spriteSky.getX() >= spriteSky.getWidth()) {

                    spriteSky.setPosition(-spriteSky.getWidth(), spriteSky.getY());

                } else if (spriteSky2.getX() >= spriteSky2.getWidth()) {

                    spriteSky2.setPosition(-spriteSky2.getWidth(), spriteSky2.getY());
                }

                if (spriteSky.getX() >= spriteSky2.getX()) {

                    spriteSky.setPosition(spriteSky.getX() + Gdx.graphics.getDeltaTime() * SpeedSky, spriteSky.getY());
                    spriteSky2.setPosition(spriteSky.getX() - spriteSky.getWidth(), spriteSky.getY());

                } else {

                    spriteSky2.setPosition(spriteSky2.getX() + Gdx.graphics.getDeltaTime() * SpeedSky, spriteSky2.getY());
                    spriteSky.setPosition(spriteSky2.getX() - spriteSky2.getWidth(), spriteSky2.getY());

                }
            }
        }
    }

    /**
     * Runs once per frame before drawing and applies whatever changes the requested fields hold.
     */
    private void CheckTexture() {

        // If the requested path is null, equals() is false, so the inner null check is what keeps
        // the current texture.
        if (!pathTextureMountain.equals(pathTextureMountainNew)) {

            if (pathTextureMountainNew != null) {

                pathTextureMountain = pathTextureMountainNew;

                // The old texture is disposed before the new one is loaded and handed to the
                // sprite.
                textureMountain.dispose();
                textureMountain = new Texture(pathTextureMountain);
                spriteMountain.setTexture(textureMountain);
            }
        }

        if (!pathTextureSky.equals(pathTextureSkyNew)) {
            if (pathTextureSkyNew != null) {

                pathTextureSky = pathTextureSkyNew;

                textureSky.dispose();
                textureSky = new Texture(pathTextureSky);

                textureSky.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

                spriteSky.setTexture(textureSky);
                spriteSky2.setTexture(textureSky);

            }
        }

        // Cloud scrolling runs every frame from here, whether or not a texture changed.
        ConfigSpeedAndDirectionOfClound();

        if (!pathTextureSnow.equals(pathTextureSnowNew)) {
            if (pathTextureSnowNew != null) {

                pathTextureSnow = pathTextureSnowNew;

                textureSnow.dispose();

                textureSnow = new Texture(pathTextureSnow);

                spriteSnow.setTexture(textureSnow);

                Gdx.app.log("pathTextureSnow", "pathTextureSnow === " + pathTextureSnow);

                // A one-sprite array is given to the first emitter of both effects, so both take
                // the new snow image.
                Array<Sprite> sprites = new Array<Sprite>();

                sprites.add(spriteSnow);

                snowEffect.getEmitters().get(0).setSprites(sprites);

                snowEffect2.getEmitters().get(0).setSprites(sprites);

            }

        }

        // Update New Snow Direction
        if (snowDirection != snowDirectionUpdate) {
            // Wind ranges scale with direction; for direction 2 the back effect gets 10 to 30 and
            // the front one 35 to 65.
            snowDirection = snowDirectionUpdate;
            snowEffect.getEmitters().get(0).getWind()
                    .setHigh(snowDirection * 10 - 10, snowDirection * 10 + 10);
            snowEffect2.getEmitters().get(0).getWind()
                    .setHigh(snowDirection * 25 - 15, snowDirection * 25 + 15);

            // reset() restarts both effects so the new settings take effect.
            snowEffect.reset();
            snowEffect2.reset();

        }

        // snowQuantity starts at 1 and snowQuantityUpdate at 0, so the first frame applies
        // whatever snowQuantityUpdate holds by then.
        if (snowQuantity != snowQuantityUpdate) {
            snowQuantity = snowQuantityUpdate;
            // Emission high is quantity times 20 for the back effect and times 10 for the front,
            // e.g. 1 gives 20 and 10.
            snowEffect.getEmitters().get(0).getEmission()
                    .setHigh(snowQuantity * 20);
            snowEffect2.getEmitters().get(0).getEmission()
                    .setHigh(snowQuantity * 10);

            snowEffect.reset();
            snowEffect2.reset();
        }

    }

    @Override
    public void render() {
        // Clears to transparent black before drawing each frame.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        // clear the screen with the given RGB color (black)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        CheckTexture();

        // Both effects advance every frame even when snowEnable is false; the flag only skips
        // drawing.
        snowEffect.update(Gdx.graphics.getDeltaTime());

        snowEffect2.update(Gdx.graphics.getDeltaTime());

        camera1.update();
        camera2.update();
        camera3.update();
        cameraBg.update();

        // Background layer first: sky pair, mountain, then back snow, so everything later draws
        // over it.
        batchBg.setProjectionMatrix(cameraBg.combined);

        batchBg.begin();

        spriteSky.draw(batchBg);

        spriteSky2.draw(batchBg);

        spriteMountain.draw(batchBg);

        if (snowEnable) {
            snowEffect.draw(batchBg);
        }

        batchBg.end();

        batch1.setProjectionMatrix(camera1.combined);

        batch1.begin();

        // Every tree receives the same speed, tint, light and blink settings; only the batch and
        // its camera differ between layers.
        pine1.onRender(batch1, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        pine2.onRender(batch1, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        pine3.onRender(batch1, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        pine4.onRender(batch1, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        pine5.onRender(batch1, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        pine16.onRender(batch1, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        pine17.onRender(batch1, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        batch1.end();

        batch2.setProjectionMatrix(camera2.combined);

        batch2.begin();

        pine6.onRender(batch2, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);
        pine7.onRender(batch2, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);
        pine8.onRender(batch2, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);
        pine9.onRender(batch2, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);
        pine15.onRender(batch2, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        batch2.end();

        batch3.setProjectionMatrix(camera3.combined);

        batch3.begin();

        pine10.onRender(batch3, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        pine11.onRender(batch3, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        pine12.onRender(batch3, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        pine13.onRender(batch3, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        pine14.onRender(batch3, treeSpeed, Color.valueOf(colorTree), isLights,
                isBlink);

        batch3.end();
        // foreground snow drawn over all tree layers
        batch2.begin();
        if (snowEnable) {
            snowEffect2.draw(batch2);
        }
        batch2.end();

    }
    @Override
    public void dispose() {
        // will clean up resources
        batch3.dispose();

        batchBg.dispose();

        batch2.dispose();

        batch1.dispose();

        textureSky.dispose();

        textureMountain.dispose();

        textureSnow.dispose();

        snowEffect.dispose();

        snowEffect2.dispose();

    }

    @Override
    public void resize(int width, int height) {
        // Each viewport fits its 1920 by 1080 world to the new screen size.
        viewport1.update(width, height);
        viewport2.update(width, height);
        viewport3.update(width, height);
        viewportBg.update(width, height);

        // Recentres every camera on its viewport, which drops any offset applied earlier until
        // setPixelOffset is called again.
        cameraBg.position.set(cameraBg.viewportWidth / 2,
                cameraBg.viewportHeight / 2, 0);

        camera1.position.set(camera1.viewportWidth / 2,
                camera1.viewportHeight / 2, 0);

        camera2.position.set(camera2.viewportWidth / 2,
                camera2.viewportHeight / 2, 0);

        camera3.position.set(camera3.viewportWidth / 2,
                camera3.viewportHeight / 2, 0);

        super.resize(width, height);
    }

    /**
     * Base x is half the screen width scaled by 1080 over screen height; the offset, scaled by
     * 1920 over screen height, is subtracted in layer fractions.
     */
    void setPixelOffset(float pixelOffset) {

        _pixelOffset = pixelOffset;
        // The background camera shifts only in portrait; in landscape it keeps the centre from
        // resize.
        if (Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
            cameraBg.position
                    .set(((Gdx.graphics.getWidth() / 2f) * GAME_WORlD_WIDTH / Gdx.graphics.getHeight())
                                    - (_pixelOffset * GAME_WORlD_HEIGHT / Gdx.graphics.getHeight() / CAMERA_LIGHT_PARALLAX),
                            cameraBg.viewportHeight / 2, 0);
        }

        // Worked case for a 1080 by 1920 screen and offset 70: base is 303.75, so camera1 goes to
        // 273.75, camera2 to 253.75, camera3 to 233.75 and the background camera to 293.75.
        camera1.position.set(((Gdx.graphics.getWidth() / 2f) * GAME_WORlD_WIDTH / Gdx.graphics.getHeight())
                        - (_pixelOffset * GAME_WORlD_HEIGHT / Gdx.graphics.getHeight() * CAMERA_HEAVY_PARALLAX / CAMERA_LIGHT_PARALLAX),
                camera1.viewportHeight / 2, 0);

        camera2.position.set(((Gdx.graphics.getWidth() / 2f) * GAME_WORlD_WIDTH / Gdx.graphics.getHeight())
                        - (_pixelOffset * GAME_WORlD_HEIGHT / Gdx.graphics.getHeight() * CAMERA_MID_PARALLAX / CAMERA_LIGHT_PARALLAX),
                camera2.viewportHeight / 2, 0);

        camera3.position.set(((Gdx.graphics.getWidth() / 2f) * GAME_WORlD_WIDTH / Gdx.graphics.getHeight())
                        - (_pixelOffset * GAME_WORlD_HEIGHT / Gdx.graphics.getHeight()),
                camera3.viewportHeight / 2, 0);

    }

}
