/*
 * Draws one animated pine tree and its string of lights with the Spine runtime on a libGDX batch.
 * The long constructor loads the tree skeleton and animation data from files under pathResource.
 * The copy constructor takes the path, the animation data and the starting skeleton from a
 * template tree, so copies do not read the tree files again. Both then call PineLed to load the
 * lights at the same scale and position, and each frame onRender advances and draws both
 * skeletons.
 */
package com.brarenex.wintersnowfall;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonMeshRenderer;

public class Pine {
	/**
	 * The template's AnimationStateData is shared by reference, so changes to it affect the
	 * template and every copy.
	 */
	public Pine(Pine Tree, float scale, float posX, float posY) {
		pathResource = Tree.pathResource;
		playerAnimationData = Tree.playerAnimationData;

		this.scale = scale;
		this.posX = posX;
		this.posY = posY;
		skeletonRenderer = new SkeletonMeshRenderer();
		skeletonRenderer.setPremultipliedAlpha(true); // PMA results in correct blending without outlines.
		

		
		skeleton = new Skeleton(Tree.getSkeleton());
		animationState = new AnimationState(Tree.playerAnimationData);
		animationState.setAnimation(Tree.trackIndex, Tree.nameAnim, Tree.loop);
		
		this.trackIndex = Tree.trackIndex;
		this.nameAnim = Tree.nameAnim;
		this.loop = Tree.loop;
		
		// Each copy runs slightly faster than the previous one.
		Tree.speedPlus +=1;
		// The template's counter rises by one per copy, so copies get 0.1, 0.2, 0.3 extra time
		// scale, while the template keeps 0.
		this._speedPlus = Tree.speedPlus * 0.1f;
		
		skeleton.getRootBone().setScale(scale);
		skeleton.setPosition(posX, posY);
		// Must run last, since PineLed reads scale, position, trackIndex and loop.
		PineLed();
	}
	
	public Pine(String pathResource, int trackIndex, String nameAnim, boolean loop, float scale, float posX, float posY) {
		//Load files from pathResource
		this.pathResource = pathResource;
		// The path is joined to the file name directly, so a folder path needs its trailing slash.
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(pathResource + "Pinetree.atlas"));
		SkeletonJson json = new SkeletonJson(atlas); // This loads skeleton data
														// (.json or .skel)
														// created in Spine.
		SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal(pathResource + "Pinetree.json"));

		playerAnimationData = new AnimationStateData(skeletonData);

		skeletonRenderer = new SkeletonMeshRenderer();
		skeletonRenderer.setPremultipliedAlpha(true); // PMA results in correct blending without outlines.
		skeleton = new Skeleton(skeletonData);

		animationState = new AnimationState(playerAnimationData);
		animationState.setAnimation(trackIndex, nameAnim, loop);
		
		this.trackIndex = trackIndex;
		this.nameAnim = nameAnim;
		this.loop = loop;

		this.scale = scale;
		this.posX = posX;
		this.posY = posY;

		// Set the skeleton's scale and position.

		skeleton.getRootBone().setScale(scale);
		skeleton.setPosition(posX, posY);
		
		PineLed();
	}

	private Skeleton skeletonLed;
	private AnimationState animationStateLed;
	private SkeletonMeshRenderer skeletonRendererLed;
	
	/**
	 * Loads a fresh lights atlas and skeleton on every call, so each tree holds its own copy, and
	 * starts the blink animation that onRender uses when blink is on.
	 */
	public void PineLed(){
		TextureAtlas atlasLed = new TextureAtlas(Gdx.files.internal(pathResource + "Lights/lights.atlas"));
		SkeletonJson jsonLed = new SkeletonJson(atlasLed); 
		
		// This loads skeleton data (.json or .skel)created in Spine.
		SkeletonData skeletonDataLed = jsonLed.readSkeletonData(Gdx.files.internal(pathResource + "Lights/lights.json"));
		
		AnimationStateData playerAnimationDataLed = new AnimationStateData(skeletonDataLed);

		skeletonRendererLed = new SkeletonMeshRenderer();
		skeletonRendererLed.setPremultipliedAlpha(true); // PMA results in correct blending without outlines.
		skeletonLed = new Skeleton(skeletonDataLed);
		animationStateLed = new AnimationState(playerAnimationDataLed);
		animationStateLed.setAnimation(trackIndex, "Lights_nhapnhay", loop);
		

		skeletonLed.getRootBone().setScale(scale);
		skeletonLed.setPosition(posX, posY);
	}
	
	String pathResource;
	Skeleton skeleton;
	AnimationState animationState;
	int trackIndex;
	String nameAnim;
	boolean loop;
	float scale;
	float posX, posY;
	
	public float speedPlus;
	float _speedPlus;
	SkeletonMeshRenderer skeletonRenderer;
	AnimationStateData playerAnimationData;
	
	boolean isLights, isBlink;
			
	public void onRender(PolygonSpriteBatch polygonSpriteBatch, float speed, Color color,boolean isLed, boolean isBlink) {
		// When the flags differ from the stored ones, this frame draws nothing and restarts both
		// animations on track 0; drawing resumes next frame. Both flags start false.
		if(isLights == isLed && this.isBlink == isBlink)
		{
			onRenderTree(polygonSpriteBatch, speed, color);
			if(isLights)
				onRenderLed(polygonSpriteBatch, speed, color);
		}
		else
		{
			// Settings changed: restart the animations for the new state.
			isLights = isLed;
			this.isBlink = isBlink;
			animationState.setAnimation(0, nameAnim, loop);
			if(isBlink)
			{
				animationStateLed.setAnimation(0, "Lights_nhapnhay", loop);
			}
			else
			{
				animationStateLed.setAnimation(0, "Lights_on", loop);
			}
		}
	}
	
	public void onRenderLed(PolygonSpriteBatch polygonSpriteBatch, float speed, Color color) {
		// Time scale is speed / 4 plus the copy's extra, e.g. speed 2 on the second copy gives 0.5
		// + 0.2 = 0.7.
		animationStateLed.setTimeScale((speed / 4f + 0f + _speedPlus));
		animationStateLed.update(Gdx.graphics.getDeltaTime());
		
		animationStateLed.apply(skeletonLed);
		skeletonLed.updateWorldTransform();

		skeletonRendererLed.draw(polygonSpriteBatch, skeletonLed);
	}
	
	public void onRenderTree(PolygonSpriteBatch polygonSpriteBatch, float speed, Color color) {
		animationState.setTimeScale((speed / 4f + 0f + _speedPlus));
		animationState.update(Gdx.graphics.getDeltaTime());
		
		// apply must precede updateWorldTransform so the renderer draws the bones in their new
		// pose.
		animationState.apply(skeleton);
		skeleton.setColor(color);
		skeleton.updateWorldTransform();

		skeletonRenderer.draw(polygonSpriteBatch, skeleton);
	}

	/**
	 * Read by the copy constructor to seed each copy's skeleton.
	 */
	public Skeleton getSkeleton() {
		return skeleton;
	}

}
