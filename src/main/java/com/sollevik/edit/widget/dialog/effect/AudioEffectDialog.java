/*
 * Shows a bottom-sheet dialog with four effect tabs and, on confirm, runs the chosen audio effects
 * through ffmpeg as a chain of stages: equalizer, style, sound field, then sample rate. Each stage
 * writes a new file under the save path and starts the next stage from its onEnd, deleting its own
 * input unless that input is the original file. A stage whose setting is the default is skipped
 * and passes its input straight on. The tab fragments report choices through EffectChangeListener
 * into presenter fields that are read when the chain runs. createDialog, setInputPath and
 * setClickListener must all be called before confirming, because the chain uses the progress
 * dialog, binding and listener they set up.
 */
package com.sollevik.edit.widget.dialog.effect;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ThreadUtils;
import com.frank.ffmpeg.dialog.FFmepgProgressDialog;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaPopSettingEffectsFragmentBinding;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no behaviour beyond the theme constructor; EffectPresenter builds, sizes and fills it.
 */
public class AudioEffectDialog extends Dialog {

    public AudioEffectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Receives effect choices from the tab fragments and runs the ffmpeg chain. Its RangeSeekBar
     * callbacks have empty bodies.
     */
    public static class EffectPresenter implements OnRangeChangedListener, EffectChangeListener {
        private Context context;
        /**
         * Equalizer values in the 18-entry layout built by eqChange. When this list is empty, the
         * equalizer stage is skipped.
         */
        private List<String> eqValues = new ArrayList<>();
        AudioEffectDialog dialog;
        VbaPopSettingEffectsFragmentBinding binding;
        FFmepgProgressDialog progressDialog;
        OnItemClickListener clickListener;
        private String inputPath;
        /**
         * A value of 1 means no style filter; 2, 3 and 4 select the echo, tremolo and double-tempo
         * commands in applyStyle.
         */
        private int style = 1;
        /**
         * A value of 1 skips the sound field stage; 2 to 5 select the channel commands in
         * applySoundField.
         */
        private int soundField = 1;
        /**
         * Passed as the ffmpeg -ar value. "0" skips resampling and finishes the chain.
         */
        private String environment = "0";
        private ViewPager2Adapter pagerAdapter;
        private TabLayoutMediator tabMediator;
        /**
         * Updated after each stage that runs, so it holds the newest file in the chain.
         */
        String outputPath = "";
        private List<String> eqCache = new ArrayList<>();
        /**
         * Kept so that stage callbacks can change the title and progress of the dialog it created.
         */
        FFmepgProgressDialog.Builder progressBuilder;

        public EffectPresenter(Context context) {
            this.context = context;
        }

        /**
         * Entry point of the chain. The whole chain starts inside doOnNext on an io thread, so
         * progress and title updates are posted to the main thread. A stage whose ffmpeg run fails
         * throws from its onEnd, which ends the chain there; onError then dismisses the progress
         * dialog.
         */
        private void applyEffects(String path) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            Observable.just(1).doOnNext(new Consumer<Integer>() {
                @Override
                public void accept(Integer o) throws Exception {
                    if (eqValues.size() > 0) {
                        // The name joins the save directory, the current-time value written twice,
                        // and getFormat of the original input path. Every stage builds its output
                        // name the same way.
                        String outPath = FileUtils.getSavePath(context) + File.separator + VTBTimeUtils.currentDateParserLong() + VTBTimeUtils.currentDateParserLong() + VTBStringUtils.getFormat(inputPath);
                        // The next stage is started from onEnd, so each stage begins only after
                        // the previous ffmpeg run has reported its end.
                        new FFmpegHandler(null).executeSync(FFmpegUtil.audioEqualizer(path, eqValues, outPath), new OnHandleListener() {
                            @Override
                            public void onBegin() {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBuilder.setTitle("均衡器...");
                                    }
                                });
                            }

                            @Override
                            public void onEnd(int resultCode, @NonNull String resultMsg) {
                                // A nonzero result code is treated as failure, checked before any
                                // input is deleted or outputPath changes.
                                if (resultCode != 0) throw new IllegalStateException(resultMsg);
                                // Intermediate files from earlier stages are removed once they
                                // have been consumed, but the user's original file is kept.
                                if (!path.equals(inputPath)) com.blankj.utilcode.util.FileUtils.delete(path);
                                outputPath = outPath;
                                applyStyle(outPath);
                            }

                            @Override
                            public void onProgress(int progress, int total) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("---------", progress + "---");
                                        progressBuilder.setProgress(progress);
                                    }
                                });
                            }

                            @Override
                            public void onMsg(@NonNull String s) {

                            }
                        });

                    } else {
                        // With no equalizer values, the original path goes straight to the style
                        // stage.
                        applyStyle(path);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Integer o) {
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // This is the only failure handling. A successful chain closes the dialogs
                    // from applyEnvironment instead, and onNext does nothing.
                    progressDialog.dismiss();
                }

                @Override
                public void onComplete() {

                }
            });

        }

        /**
         * Second stage: applies one audio filter chosen by style, then passes the result to the
         * sound field stage.
         */
        private void applyStyle(String path) {
            String outPath = FileUtils.getSavePath(context) + File.separator + VTBTimeUtils.currentDateParserLong() + VTBTimeUtils.currentDateParserLong() + VTBStringUtils.getFormat(inputPath);
            String cmd = "";
            // With style 1 there is no ffmpeg run and no deletion; the same path moves on
            // unchanged.
            if (style == 1) {
                applySoundField(path);
                return;
            } else if (style == 4) {
                // atempo=2.0 plays the audio at double speed, tremolo=5:0.9 adds a 5 Hz volume
                // wobble at depth 0.9, and aecho adds a 1000 ms echo.
                cmd = "ffmpeg -i %s -filter_complex atempo=2.0 %s";
            } else if (style == 3) {
                cmd = "ffmpeg -i %s -af tremolo=5:0.9 %s";
            } else if (style == 2) {
                cmd = "ffmpeg -i %s -af aecho=0.7:0.7:1000:0.5 %s";
            }

            new FFmpegHandler(null).executeSync(VTBStringUtils.getFFmpegCmd(cmd, path, outPath), new OnHandleListener() {
                @Override
                public void onBegin() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBuilder.setTitle("风格更改...");
                        }
                    });
                }

                @Override
                public void onEnd(int resultCode, @NonNull String resultMsg) {
                    if (resultCode != 0) throw new IllegalStateException(resultMsg);
                    if (!path.equals(inputPath)) com.blankj.utilcode.util.FileUtils.delete(path);
                    outputPath = outPath;
                    applySoundField(outPath);
                }

                @Override
                public void onProgress(int progress, int total) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBuilder.setProgress(progress);
                        }
                    });

                }

                @Override
                public void onMsg(@NonNull String s) {

                }
            });

        }

        /**
         * Third stage: changes the channel layout according to soundField, then passes the result
         * to the environment stage.
         */
        private void applySoundField(String path) {
            String outPath = FileUtils.getSavePath(context) + File.separator + VTBTimeUtils.currentDateParserLong() + VTBTimeUtils.currentDateParserLong() + VTBStringUtils.getFormat(inputPath);
            String cmd = "";
            // With soundField 1 the path is forwarded untouched, without creating a file.
            if (soundField == 1) {
                applyEnvironment(path);
                return;
            } else if (soundField == 2) {
                // Option 2 forces two channels and option 3 downmixes to one. Option 4 builds mono
                // from the second input channel c1 only. Option 5 feeds both output channels the
                // normalised sum of both input channels.
                cmd = "ffmpeg -i %s -ac 2 %s";
            } else if (soundField == 3) {
                cmd = "ffmpeg -i %s -ac 1 %s";
            } else if (soundField == 4) {
                cmd = "ffmpeg -i %s -af pan=mono|c0=c1 %s";
            } else if (soundField == 5) {
                cmd = "ffmpeg -i %s -af pan=stereo|c0<c0+c1|c1<c0+c1 %s";
            }

            new FFmpegHandler(null).executeSync(VTBStringUtils.getFFmpegCmd(cmd, path, outPath), new OnHandleListener() {
                @Override
                public void onBegin() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBuilder.setTitle("声场...");
                        }
                    });
                }

                @Override
                public void onEnd(int resultCode, @NonNull String resultMsg) {
                    if (resultCode != 0) throw new IllegalStateException(resultMsg);
                    if (!path.equals(inputPath)) com.blankj.utilcode.util.FileUtils.delete(path);
                    outputPath = outPath;
                    applyEnvironment(outPath);
                }

                @Override
                public void onProgress(int progress, int total) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBuilder.setProgress(progress);
                        }
                    });

                }

                @Override
                public void onMsg(@NonNull String s) {

                }
            });
        }

        /**
         * Last stage: resamples to the environment rate, then reports the final path to the click
         * listener and closes the effects dialog.
         */
        private void applyEnvironment(String path) {
            if (environment.equals("0")) {
                progressDialog.dismiss();
                outputPath = path;
                // The listener receives the newest stage output, or the original path if every
                // stage was skipped.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        clickListener.baseOnClick(binding.ok, 0, path);

                    }
                });
                return;
            }
            String outPath = FileUtils.getSavePath(context) + File.separator + VTBTimeUtils.currentDateParserLong() + VTBTimeUtils.currentDateParserLong() + VTBStringUtils.getFormat(inputPath);
            // The environment string is inserted directly as the sample rate; for example, "22050"
            // gives "-ar 22050".
            String cmd = "ffmpeg -i %s -ar " + environment + " %s";
            new FFmpegHandler(null).executeSync(VTBStringUtils.getFFmpegCmd(cmd, path, outPath), new OnHandleListener() {
                @Override
                public void onBegin() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBuilder.setTitle("环境音...");
                        }
                    });

                }

                @Override
                public void onEnd(int resultCode, @NonNull String resultMsg) {
                    if (resultCode != 0) throw new IllegalStateException(resultMsg);
                    progressDialog.dismiss();
                    // Unlike the earlier stages, this one updates outputPath and deletes its input
                    // on the UI thread. The listener gets the final file before the dialog closes.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            outputPath = outPath;
                            if (!path.equals(inputPath)) com.blankj.utilcode.util.FileUtils.delete(path);
                            clickListener.baseOnClick(binding.ok, 0, outputPath);
                            dialog.dismiss();
                        }
                    });

                }

                @Override
                public void onProgress(int progress, int total) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBuilder.setProgress(progress);
                        }
                    });

                }

                @Override
                public void onMsg(@NonNull String s) {

                }
            });
        }

        /**
         * Builds the progress dialog, the effects dialog and its binding, then wires the confirm
         * button and the tabs. These objects must exist before applyEffects runs.
         */
        public AudioEffectDialog createDialog() {
            progressBuilder = new FFmepgProgressDialog.Builder(context);
            progressDialog = progressBuilder.create();
            dialog = new AudioEffectDialog(context, R.style.ActionSheetDialogStyle);

            binding = VbaPopSettingEffectsFragmentBinding.inflate(LayoutInflater.from(context));
            dialog.setContentView(binding.getRoot());
            Window window = dialog.getWindow();
            // The window is set to full width and content height, anchored to the bottom with zero
            // decor padding, so it sits as a sheet along the screen edge.
            window.setWindowAnimations(R.style.dialog_anim);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.setCancelable(true);

            binding.ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the chain from the original input, using whatever settings the tabs
                    // last reported.
                    applyEffects(inputPath);
                }
            });

            setupTabs();
            return dialog;
        }

        /**
         * Creates the pager adapter only once, which requires the context to be an
         * AppCompatActivity. The four fragments and the tab mediator are rebuilt on every call.
         */
        private void setupTabs() {
            if (pagerAdapter == null) {
                pagerAdapter = new ViewPager2Adapter((AppCompatActivity) context);
                // An offscreen limit of 4 keeps all four tab pages attached at once.
                binding.viewpage.setOffscreenPageLimit(4);
                binding.viewpage.setAdapter(pagerAdapter);
            }
            pagerAdapter.clearAllFragment();

            List<String> titles = new ArrayList<>();
            titles.add("均衡");
            titles.add("风格");
            titles.add("声场");
            titles.add("环境");

            // Each code is passed to EffectFragment.newInstance in the same order as the titles.
            // Every fragment reports back to this presenter.
            List<Integer> styles = new ArrayList<>();
            styles.add(2);
            styles.add(3);
            styles.add(4);
            styles.add(6);
            for (int a = 0; a < styles.size(); a++) {
                EffectFragment effectFragment = EffectFragment.newInstance(styles.get(a));
                effectFragment.setListener(this);
                pagerAdapter.addFragment(effectFragment);
            }

            // The previous mediator is detached so that only one mediator drives the tab layout.
            if (tabMediator != null) {
                tabMediator.detach();
            }
            tabMediator = new TabLayoutMediator(binding.tabLayout, binding.viewpage, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    tab.setText(titles.get(position));
                }
            });
            tabMediator.attach();
            pagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void environmentChange(String value) {
            environment = value;
        }

        @Override
        public void eqChange(List<String> eq) {
            // The list is cleared first, so null or empty input leaves eqValues empty and the
            // equalizer stage is skipped. At least five entries are needed; fewer throw
            // IndexOutOfBoundsException after a partial fill. Each of the first four values is
            // followed by three "10" entries and the fifth by one. For example, [a,b,c,d,e]
            // becomes a,10,10,10,b,10,10,10,c,10,10,10,d,10,10,10,e,10, which is 18 entries.
            eqValues.clear();
            if (eq == null || eq.size() == 0) return;
            eqValues.add(eq.get(0));
            eqValues.add("10");
            eqValues.add("10");

            eqValues.add("10");

            eqValues.add(eq.get(1));
            eqValues.add("10");
            eqValues.add("10");

            eqValues.add("10");

            eqValues.add(eq.get(2));
            eqValues.add("10");
            eqValues.add("10");

            eqValues.add("10");

            eqValues.add(eq.get(3));
            eqValues.add("10");
            eqValues.add("10");

            eqValues.add("10");

            eqValues.add(eq.get(4));
            eqValues.add("10");
        }

        @Override
        public void soundFieldChange(int index) {
            // Only stored here; applySoundField reads it on the next confirm.
            soundField = index;
        }

        @Override
        public void styleChange(int index) {
            style = index;

        }

        public void setClickListener(OnItemClickListener itemClickListener) {

            this.clickListener = itemClickListener;
        }

        /**
         * This original file is never deleted by the chain, and getFormat uses it for every output
         * name. It must be set before confirming.
         */
        public void setInputPath(String path) {
            this.inputPath = path;

        }
    }
}
