/*
 * Wraps a WebRTC PeerConnection and serves as both its event observer and its SDP observer. Each
 * event is passed on to the registered PeerObservers by posting a task to each observer's Handler,
 * tagged with this connection's label. Remote descriptions are queued on the shared
 * SerialTaskRunner and rewritten before they are applied: preferred codecs move to the front of
 * their m-line, and bitrate hints go into a=fmtp lines. Remote ICE candidates go through the same
 * runner and wait in a pending list until a set-description success whose description is not an
 * offer; after that, new candidates are added directly. The connection itself is supplied through
 * setPeerConnection, and createOffer, close, applyRemoteDescription and queued candidate tasks do
 * nothing while it is null.
 */
package com.moor.videosdk.peer;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.moor.videosdk.util.SerialTaskRunner;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class PeerConnectionWrapper implements PeerConnection.Observer, SdpObserver {

    private static final String TAG = "M7PeerConnection";
    /**
     * Channels created locally through createDataChannel, keyed by label. onDataChannel checks
     * this map, so only channels with labels not found here are announced to observers.
     */
    private HashMap<String, DataChannelWrapper> dataChannels;

    private PeerConnection peerConnection;
    private String label;
    /**
     * Every event is posted once to each observer in this list, in registration order.
     */
    Vector<PeerOptions.PeerObserver> observers;
    private SerialTaskRunner executor;
    /**
     * Holds remote candidates until the first non-offer onSetSuccess, after which it is set to
     * null. addIceCandidate treats null as the signal to add directly. All access goes through
     * this wrapper's monitor.
     */
    private LinkedList<IceCandidate> pendingCandidates;

    private boolean preferIsac;
    private boolean videoEnabled;
    private boolean preferH264;
    /**
     * Read by applyRemoteDescription for the video and audio bitrates, so it must be non-null
     * there. A bitrate of 0 or less leaves the SDP unchanged.
     */
    PeerOptions.MediaConfig mediaConfig;
    /**
     * Holds the constraints from the last createOffer call, stored even when no connection has
     * been set yet.
     */
    MediaConstraints mediaConstraints = null;

    /**
     * Finds the first m-line of the requested kind and a matching rtpmap payload type, then moves
     * that payload type to the front of the m-line's format list. For example, "m=audio 9
     * UDP/TLS/RTP/SAVPF 111 103 104" with "a=rtpmap:103 ISAC/16000" becomes "m=audio 9
     * UDP/TLS/RTP/SAVPF 103 111 104". If either line is missing, the input is returned untouched.
     */
    private static String preferCodec(String sdpDescription, String codec, boolean isAudio) {
        String[] lines = sdpDescription.split("\r\n");
        int mLineIndex = -1;
        String codecRtpMap = null;

        /**
         *   v=  (protocol version)
         *   o=  (originator and session identifier)
         *   s=  (session name)
         *   i=* (session information)
         *   u=* (URI of description)
         *   e=* (email address)
         *   p=* (phone number)
         *   c=* (connection information)
         *   b=* (bandwidth information)
         *   One or more time descriptions
         *   z=* (time zone adjustments) (deprecated)
         *   k=* (encryption key) (deprecated)
         *   a=* (zero or more session attribute lines)
         *   Zero or more media descriptions
         *
         * m=<media> <port> <proto> <fmt> ...<fmt> (fmt - format, from "types" which is integer, "a=rtpmap" will use 'fmt' to match it)
         */
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        //m=audio and m=video
        String mediaDescription = "m=video ";
        if (isAudio) {
            mediaDescription = "m=audio ";
        }
        Pattern codecPattern = Pattern.compile(regex);
        // The scan stops as soon as both the m-line index and the payload type are known. Until
        // then, a later m-line of the same kind replaces the earlier index.
        for (int i = 0; (i < lines.length) && (mLineIndex == -1 || codecRtpMap == null); i++) {
            // The trailing space in the prefix keeps this from matching other media names that
            // merely start with "audio" or "video".
            if (lines[i].startsWith(mediaDescription)) {
                mLineIndex = i;
            } else {
                Matcher codecMatcher = codecPattern.matcher(lines[i]);
                if (codecMatcher.matches()) {
                    //codecRtpMap saves the RTP payload type, which means the successful codec's type value
                    codecRtpMap = codecMatcher.group(1);
                }
            }
        }

        if (mLineIndex == -1) {
            Log.w(TAG, "No " + mediaDescription + " line, so can't prefer " + codec);
            return sdpDescription;
        }
        if (codecRtpMap == null) {
            Log.w(TAG, "No rtpmap for " + codec);
            return sdpDescription;
        }
        Log.d(TAG, "Found " + codec + " rtpmap " + codecRtpMap + ", prefer at " + lines[mLineIndex]);

        // Change the codec type in the media description.
        String[] mediaDescriptionElements = lines[mLineIndex].split(" ");
        StringBuilder newMediaLine = new StringBuilder();
        // An m-line needs media, port and protocol before any formats. With three fields or fewer,
        // no format is reordered, but the SDP is still rebuilt below.
        if (mediaDescriptionElements.length > 3) {
            //add rest part of old media description
            newMediaLine.append(mediaDescriptionElements[0]).append(" ")
                    .append(mediaDescriptionElements[1]).append(" ")
                    .append(mediaDescriptionElements[2]).append(" ");
            //put the new codec type in the first place
            newMediaLine.append(codecRtpMap);
            //add other codec types in the end
            for (int i = 3; i < mediaDescriptionElements.length; i++) {
                //skip the existed codec type because it has been put in the first
                if (!mediaDescriptionElements[i].equals(codecRtpMap)) {
                    newMediaLine.append(" ").append(mediaDescriptionElements[i]);
                }
            }
            lines[mLineIndex] = newMediaLine.toString();
            Log.d(TAG, "Change media description: " + lines[mLineIndex]);
        } else {
            Log.e(TAG, "Wrong SDP media description format: " + lines[mLineIndex]);
        }
        // Rejoining puts "\r\n" after every line, including the last, even though split dropped
        // any trailing empty lines.
        StringBuilder newSdpDescription = new StringBuilder();
        for (String line : lines) {
            newSdpDescription.append(line).append("\r\n");
        }
        return newSdpDescription.toString();
    }

    /**
     * Returns a new SDP string with a different bitrate.
     */
    private static String setCodecBitrate(String codec, boolean isVideo, String sdpString, int bitrateKbps) {
        // Finds the codec's payload type from its first rtpmap line. It then either extends an
        // existing a=fmtp line for that payload type or inserts a new one just after the rtpmap
        // line. Video gets x-google-start-bitrate in kbps, and audio gets maxaveragebitrate in
        // bps.
        String[] lines = sdpString.split("\r\n");
        int rtpmapLineIndex = -1;
        boolean sdpFormatUpdated = false;
        String codecRtpMap = null;
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        Pattern codecPattern = Pattern.compile(regex);
        // Only the first matching rtpmap is used, so later payload types for the same codec (for
        // example, a second H264 profile) are left unchanged.
        for (int i = 0; i < lines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            if (codecMatcher.matches()) {
                codecRtpMap = codecMatcher.group(1);
                rtpmapLineIndex = i;
                break;
            }
        }
        if (codecRtpMap == null) {
            Log.w(TAG, "No rtpmap for " + codec + " codec");
            return sdpString;
        }
        Log.d(TAG, "Found " + codec + " rtpmap " + codecRtpMap + " at " + lines[rtpmapLineIndex]);

        // Check if a=fmtp already exist in sdp string.
        regex = "^a=fmtp:" + codecRtpMap + " \\w+=\\d+.*[\r]?$";
        // The fmtp line must carry key=digits right after the payload type, as in "a=fmtp:111
        // minptime=10;useinbandfec=1". Only the first such line is extended.
        Pattern codecPatternFmtp = Pattern.compile(regex);
        for (int i = 0; i < lines.length; ++i) {
            Matcher fmtpMatcher = codecPatternFmtp.matcher(lines[i]);
            if (fmtpMatcher.matches()) {
                Log.d(TAG, "Found " + codec + " " + lines[i]);
                if (isVideo) {
                    lines[i] += "; x-google-start-bitrate=" + bitrateKbps;
                } else {
                    // The value converts kbps to bps, so 32 becomes 32000. The multiplication is
                    // int arithmetic, so inputs above Integer.MAX_VALUE / 1000 wrap around.
                    lines[i] += "; maxaveragebitrate=" + (bitrateKbps * 1000);
                }
                Log.d(TAG, "Update remote SDP line: " + lines[i]);
                sdpFormatUpdated = true;
                break;
            }
        }

        StringBuilder newSdpDescription = new StringBuilder();
        for (int i = 0; i < lines.length; ++i) {
            newSdpDescription.append(lines[i]).append("\r\n");
            // Append new a=fmtp line if no such line exist.
            if (!sdpFormatUpdated && i == rtpmapLineIndex) {
                // This is reached only when no fmtp line was extended. The new line goes right
                // after the rtpmap line: "a=rtpmap:96 VP8/90000" with 1000 kbps gains "a=fmtp:96
                // x-google-start-bitrate=1000".
                String bitrateSet;
                if (isVideo) {
                    bitrateSet = "a=fmtp:" + codecRtpMap + " " + "x-google-start-bitrate=" + bitrateKbps;
                } else {
                    bitrateSet = "a=fmtp:" + codecRtpMap + " " + "maxaveragebitrate=" + (bitrateKbps * 1000);
                }
                Log.d(TAG, "Add remote SDP line: " + bitrateSet);
                newSdpDescription.append(bitrateSet).append("\r\n");
            }
        }
        return newSdpDescription.toString();
    }

    /**
     * peerConnection starts as null and must be supplied through setPeerConnection.
     * pendingCandidates starts as an empty list, so candidates are buffered until the remote
     * description is accepted.
     */
    public PeerConnectionWrapper(String label, boolean preferIsac, boolean videoEnabled, boolean preferH264, SerialTaskRunner executor, PeerOptions.MediaConfig mediaConfig) {
        this.label = label;
        this.observers = new Vector<PeerOptions.PeerObserver>();
        this.preferIsac = preferIsac;
        this.videoEnabled = videoEnabled;
        this.preferH264 = preferH264;
        this.executor = executor;
        this.mediaConfig = mediaConfig;
        this.pendingCandidates = new LinkedList<IceCandidate>();
        this.dataChannels = new HashMap<String, DataChannelWrapper>();
    }

    public void addObserver(PeerOptions.PeerObserver observer) {
        observers.add(observer);
    }

    /**
     * The add runs on the serial executor, so it stays ordered after any remote description queued
     * earlier by postRemoteDescription. If the connection is null when the task runs, the
     * candidate is dropped.
     */
    public void addIceCandidate(final IceCandidate candidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The field is read once into a local, so the null check and the later add use the
                // same reference even if close runs concurrently.
                PeerConnection connection = peerConnection;
                if (connection != null) {
                    // Uses the same monitor as the flush in onSetSuccess, so a candidate is either
                    // buffered before the flush or added directly after it, never lost between the
                    // two.
                    synchronized (PeerConnectionWrapper.this) {
                        if (pendingCandidates != null) {
                            pendingCandidates.add(candidate);
                        } else {
                            connection.addIceCandidate(candidate);
                        }
                    }
                }
            }
        });
    }

    /**
     * Nulling the field turns later createOffer and applyRemoteDescription calls, and queued
     * candidate tasks, into no-ops.
     */
    public void close() {
        Log.d(TAG, "Closing peer connection.");
        if (peerConnection != null) {
            peerConnection.c();
            peerConnection = null;
        }
        Log.d(TAG, "Closing peer connection done.");
    }

    /**
     * A later channel with the same label replaces the earlier map entry. The returned channel is
     * null if the connection could not create it.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init dataChannelInit) {
        DataChannelWrapper dataChannelWrapper = new DataChannelWrapper(label, dataChannelInit);
        dataChannels.put(label, dataChannelWrapper);
        return dataChannelWrapper.getDataChannel();
    }

    /**
     * The result arrives asynchronously in onCreateSuccess or onCreateFailure, because this object
     * is passed as the SdpObserver.
     */
    public void createOffer(MediaConstraints mediaConstraints) {
        this.mediaConstraints = mediaConstraints;
        if (peerConnection != null) {
            Log.d(TAG, "PC Create OFFER");
            peerConnection.createOffer(this, this.mediaConstraints);
        }
    }

    public String getLabel() {
        return label;
    }

    public PeerConnection getPeerConnection() {
        return peerConnection;
    }

    /**
     * Must be called before createOffer, createDataChannel or remote descriptions have any effect.
     */
    public void setPeerConnection(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    /**
     * Queuing on the serial executor orders the SDP rewrite ahead of any addIceCandidate tasks
     * submitted after it.
     */
    protected void postRemoteDescription(final SessionDescription SessionDescription) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                applyRemoteDescription(SessionDescription);
            }
        });
    }

    /**
     * Applies the preferred codecs and bitrates to the remote SDP and sets it on the peer connection.
     */
    protected void applyRemoteDescription(SessionDescription origSdp) {
        // Returns silently without notifying observers when no connection is set.
        if (peerConnection == null) {
            return;
        }

        String sdpDescription = origSdp.description;
        // Steps run in a fixed order: codec preference first, then bitrates. Each step returns the
        // SDP unchanged when its codec is absent.
        if (preferIsac) {
            sdpDescription = preferCodec(sdpDescription, PeerConstants.AudioCodec.ISAC.toString(), true);
        }
        if (videoEnabled && preferH264) {
            sdpDescription = preferCodec(sdpDescription, PeerConstants.VideoCodec.H264.toString(), false);
        }
        // VP8, VP9 and H264 are each given the same start bitrate, so whichever video codec is
        // negotiated gets the hint.
        if (videoEnabled && mediaConfig.videoBitrate > 0) {
            sdpDescription = setCodecBitrate(PeerConstants.VideoCodec.VP8.toString(), true,
                    sdpDescription, mediaConfig.videoBitrate);
            sdpDescription = setCodecBitrate(PeerConstants.VideoCodec.VP9.toString(), true,
                    sdpDescription, mediaConfig.videoBitrate);
            sdpDescription = setCodecBitrate(PeerConstants.VideoCodec.H264.toString(), true,
                    sdpDescription, mediaConfig.videoBitrate);
        }

        //set audio code rate
        if (mediaConfig.audioBitrate > 0) {
            sdpDescription = setCodecBitrate(PeerConstants.AudioCodec.OPUS.toString(), false,
                    sdpDescription, mediaConfig.audioBitrate);
        }
        Log.d(TAG, "Set remote SDP.");
        // The original type (offer or answer) is kept, and only the text is replaced.
        SessionDescription sdpRemote = new SessionDescription(origSdp.type, sdpDescription);
        // Success or failure is reported to onSetSuccess or onSetFailure on this object.
        peerConnection.setRemoteDescription(this, sdpRemote);
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
    }

    /**
     * The state is final so each posted task reports the value from this event.
     */
    @Override
    public void onIceConnectionChange(final PeerConnection.IceConnectionState iceConnectionState) {
        for (final PeerOptions.PeerObserver observer : observers) {
            observer.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    observer.onIceConnectionChange(PeerConnectionWrapper.this.label, iceConnectionState);
                }
            });
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        Log.d(TAG, "PeerConnectionWrapper onIceConnectionReceivingChange" + b);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Log.d(TAG, "PeerConnectionWrapper onIceGatheringChange " + iceGatheringState.toString());
    }

    @Override
    public void onIceCandidate(final IceCandidate iceCandidate) {
        Log.d(TAG, "ON IceCandidate");
        for (final PeerOptions.PeerObserver observer : observers) {
            observer.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    observer.onIceCandidate(PeerConnectionWrapper.this.label, iceCandidate);
                }
            });
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        // Candidates whose type token equals the host type are skipped. The others are passed to
        // onIceCandidate, so observers receive them through onIceCandidate.
        for (int i = 0; i < iceCandidates.length; ++i) {
            Log.d(TAG, "PeerConnectionWrapper onIceCandidatesRemoved: " + iceCandidates[i].toString());
            // ice candidate as hostcandidate, this will not be used
            String sdp = iceCandidates[i].c;
            // Assumes the candidate string contains " typ" followed by a space-terminated type
            // token. The offsets come from the constants in SerialTaskRunner.
            int offset1 = sdp.indexOf(" typ");
            int offset2 = sdp.indexOf(" ", offset1+SerialTaskRunner.ICE_TYPE_HOST_LENGTH);
            String sdpType = sdp.substring(offset1+SerialTaskRunner.ICE_TYPE_LENGTH, offset2);
            if (sdpType.equals(SerialTaskRunner.ICE_TYPE_HOST)) {
                continue;
            }
            this.onIceCandidate(iceCandidates[i]);
        }
    }

    @Override
    public void onAddStream(final MediaStream mediaStream) {
        Log.d(TAG, "ON AddStream");
        for (final PeerOptions.PeerObserver observer : observers) {
            observer.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    observer.onAddStream(PeerConnectionWrapper.this.label, mediaStream);
                }
            });
        }
    }

    @Override
    public void onRemoveStream(final MediaStream mediaStream) {
        Log.d(TAG, "ON RemoveStream");
        for (final PeerOptions.PeerObserver observer : observers) {
            observer.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    observer.onRemoveStream(PeerConnectionWrapper.this.label, mediaStream);
                }
            });
        }
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        Log.d(TAG, "New Data channel " + dataChannel.label());
        // A channel whose label matches one created here through createDataChannel is not reported
        // to observers.
        final DataChannelWrapper wrapper = dataChannels.get(dataChannel.label());
        if (wrapper == null) {
            // Remote wrappers are handed to observers but not stored in dataChannels.
            final DataChannelWrapper remoteWrapper = new DataChannelWrapper(dataChannel);
            for (final PeerOptions.PeerObserver observer : observers) {
                observer.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onAddDataChannel(PeerConnectionWrapper.this.label, remoteWrapper);
                    }
                });
            }
        }
    }

    @Override
    public void onRenegotiationNeeded() {
        Log.d(TAG, "ON RenegotiationNeeded");
        for (final PeerOptions.PeerObserver observer : observers) {
            observer.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    observer.onRenegotiationNeeded(PeerConnectionWrapper.this.label);
                }
            });
        }
    }

    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        Log.d(TAG, "ON CreateSuccess:  " + sessionDescription.type.toString());

        SessionDescription description = sessionDescription;
        // Only the ISAC preference is applied to local descriptions. The H264 preference and
        // bitrate rewrites apply to remote descriptions only.
        if (preferIsac) {
            String codec = PeerConstants.AudioCodec.ISAC.toString();
            String sdp = preferCodec(sessionDescription.description, codec, true);
            description = new SessionDescription(sessionDescription.type, sdp);
        }

        if (peerConnection != null) {
            Log.d(TAG, "PC SetLocalDescription");
            peerConnection.setLocalDescription(this, description);
        }

        // Observers receive the possibly rewritten description even when no connection was set to
        // apply it.
        final SessionDescription finalDescription = description;
        for (final PeerOptions.PeerObserver observer : observers) {
            observer.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    observer.onSetLocalDescription(PeerConnectionWrapper.this.label, finalDescription);
                }
            });
        }
    }

    @Override
    public void onSetSuccess() {
        // Called after both setLocalDescription and setRemoteDescription, since this object is the
        // observer for both. peerConnection must still be non-null here because it is dereferenced
        // without a check.
        Log.d(TAG, "ON SetSuccess");
        // The branch depends on whether the type reported by b() is an offer. Pending
        // candidates are flushed only in the other branch.
        if (peerConnection.b().type == SessionDescription.Type.OFFER) {
            Log.d(TAG, "acceptable: " + peerConnection.b().description);
            for (final PeerOptions.PeerObserver observer : observers) {
                observer.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // b() and e() are read when the task runs on the observer's Handler, not
                        // when it is posted.
                        observer.onLocalSDPAccepted(PeerConnectionWrapper.this.label, PeerConnectionWrapper.this.peerConnection.b(),
                                PeerConnectionWrapper.this.peerConnection.e());
                    }
                });
            }
        }
        else {
            Log.d(TAG, "ANSWER/OFFER set success:  " + peerConnection.b().description);
            for (final PeerOptions.PeerObserver observer : observers) {
                observer.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onRemoteSDPAccepted(PeerConnectionWrapper.this.label, PeerConnectionWrapper.this.peerConnection.b(),
                                PeerConnectionWrapper.this.peerConnection.e());
                    }
                });
            }
            // The flush happens at most once: after the list is set to null, this block is skipped
            // and addIceCandidate adds directly.
            synchronized (this) {
                if (pendingCandidates != null) {
                    Log.d(TAG, "Send pending candidates. ");
                    Iterator<IceCandidate> iceIterator = pendingCandidates.iterator();
                    while(iceIterator.hasNext()) {
                        peerConnection.addIceCandidate(iceIterator.next());
                        // Removing through the iterator empties the list as candidates are added,
                        // without a ConcurrentModificationException.
                        iceIterator.remove();
                    }
                    pendingCandidates = null;
                }
            }
        }
    }

    @Override
    public void onCreateFailure(final String s) {
        Log.e(TAG, "createSDP error: " + s);
        for (final PeerOptions.PeerObserver observer : observers) {
            observer.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    observer.onLocalSDPError(PeerConnectionWrapper.this.label, s);
                }
            });
        }
    }

    @Override
    public void onSetFailure(final String s) {
        // Failures to set a description are reported through the same onLocalSDPError callback
        // that onCreateFailure uses.
        Log.e(TAG, "setSDP error: " + s);
        for (final PeerOptions.PeerObserver observer : observers) {
            observer.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    observer.onLocalSDPError(PeerConnectionWrapper.this.label, s);
                }
            });
        }
    }

    /**
     * The label constructor needs a non-null peerConnection. It registers itself as the channel
     * observer, but its callbacks do nothing.
     */
    private class DataChannelWrapper implements DataChannel.Observer{

        private DataChannel dataChannel;

        public DataChannelWrapper(String label, DataChannel.Init dataChannelInit) {
            dataChannel = peerConnection.createDataChannel(label, dataChannelInit);
            if (dataChannel != null) {
                dataChannel.registerObserver(this);
                Log.i(TAG, "Created data channel with Id: " + label);
            } else {
                Log.e(TAG, "Failed to create data channel with Id: " + label);
            }
        }

        /**
         * Wraps a channel opened by the remote side; dataChannel must be non-null because it is
         * registered immediately.
         */
        public DataChannelWrapper(DataChannel dataChannel) {
            this.dataChannel = dataChannel;
            dataChannel.registerObserver(this);
        }

        public DataChannel getDataChannel() {
            return dataChannel;
        }

        @Override
        public void onBufferedAmountChange(final long l) {

        }

        @Override
        public void onStateChange() {

        }

        @Override
        public void onMessage(final DataChannel.Buffer buffer) {

        }
    }
}
